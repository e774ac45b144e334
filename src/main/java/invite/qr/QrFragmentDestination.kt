/*
 * Describes the route to QrFragment, carrying the QR link as parcelable Args that the view model
 * reads back through fromSavedState.
 */
package invite.qr

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import app.navigation3.FragmentHolderActivityIntentFactory
import app.navigation3.ScreenRoute
import app.navigation3.retrieveFromSavedState
import kotlinx.parcelize.Parcelize
import kotlin.reflect.KClass

class QrFragmentDestination(override val argument: Args) : ScreenRoute() {
    override val fragmentClass: KClass<QrFragment> = QrFragment::class

    /**
     * Any read of this property throws, so the route cannot be opened through a holder-activity
     * intent.
     */
    override val intentFactory: FragmentHolderActivityIntentFactory
        get() = throw UnsupportedOperationException("${QrFragmentDestination::class.java.name} supports only MainActivity!")

    companion object {
        fun fromSavedState(savedStateHandle: SavedStateHandle): Args = checkNotNull(retrieveFromSavedState(savedStateHandle))
    }

    @Parcelize
    data class Args(val url: String) : Parcelable
}
