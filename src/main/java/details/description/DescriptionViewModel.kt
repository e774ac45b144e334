/*
 * Holds the description screen's state, which is built once from route arguments read from the
 * SavedStateHandle. The state is exposed as a read-only StateFlow for DescriptionScreen. The
 * initial State is wrapped in a MutableStateFlow and handed to the base class's restoreFlow under
 * STATE_TAG, and nothing in this class changes it afterwards.
 */
package details.description

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import app.errors.logging.ErrorSubCategory
import kotlinx.coroutines.flow.asStateFlow
import routes.OpenDescriptionRouteFactory
import app.savedstate.BaseMviViewModel
import app.savedstate.ScreenTrackingData
import com.teldevo.logging.AppErrorCategory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.parcelize.Parcelize

class DescriptionViewModel(
    savedStateHandle: SavedStateHandle,
) : BaseMviViewModel(savedStateHandle) {

    private val args = DescriptionRoute.readArgs(savedStateHandle)
    private val stateHolder = restoreFlow(
        MutableStateFlow(
            State(
                title = args.title,
                content = args.content,
                shortDescription = args.shortDescription,
                list = args.items.filter {
                    // An entry is kept if it has an icon or a short description, so one with both
                    // null is dropped. One with a null icon and an empty short description is
                    // kept.
                    it.wheatherIcon != null || it.shortDescription != null
                },
            ),
        ),
        STATE_TAG,
    )
    val uiState = stateHolder.asStateFlow()

    override val errorCategory: ErrorSubCategory get() = AppErrorCategory.details

    override val trackingData: ScreenTrackingData get() = createTrackingData(args.trackingScreen)

    /**
     * Parcelize generates the Parcelable implementation so the whole state, including the item
     * list, can be written to a Parcel.
     */
    @Parcelize
    data class State(
        val title: String,
        val content: String?,
        val list: List<OpenDescriptionRouteFactory.Item>,
        val shortDescription: String?,
    ) : Parcelable

    companion object {
        private const val STATE_TAG = "description_view_model_state"
    }
}
