/*
 * A route that carries a title and price content to the info sheet fragment, and reads the same
 * arguments back from saved state for the view model. It supplies only the fragment class and the
 * argument. Reading its intent factory throws.
 */
package app.infosheet

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import app.navigation3.FragmentHolderActivityIntentFactory
import app.navigation3.ActivityRoute
import app.navigation3.retrieveFromSavedState
import app.price.ItemPrice
import kotlin.reflect.KClass
import kotlinx.parcelize.Parcelize

class OpenCustomTabDestination(
    private val args: Args
) : ActivityRoute() {
    @Parcelize
    data class Args(
        val title: String?,
        val content: ItemPrice
    ) : Parcelable

    companion object {
        /**
         * The !! turns a missing entry into an immediate null-pointer failure instead of returning
         * null.
         */
        fun createArgs(savedStateHandle: SavedStateHandle): Args =
            retrieveFromSavedState<Companion, Args>(savedStateHandle)!!
    }

    override val fragmentClass: KClass<*> = InfoSheetFragment::class
    override val argument: Args
        get() = args
    override val intentFactory: FragmentHolderActivityIntentFactory
        get() = throw UnsupportedOperationException("${OpenCustomTabDestination::class.java.name} supports only MainActivity!")
}
