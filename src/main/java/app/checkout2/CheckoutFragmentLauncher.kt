/*
 * A route that opens CheckoutFragment through the fragment holder activity with Args as its
 * argument. The view model reads the same Args back from its SavedStateHandle through
 * fromSavedStateHandle. Args are Parcelize so they can travel with the route and be restored.
 */
package app.checkout2

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import app.navigation3.FragmentHolderActivityIntentFactory
import app.navigation3.ScreenRoute
import app.navigation3.retrieveFromSavedState
import com.teldevo.shared.common.search.SearchParams
import kotlinx.parcelize.Parcelize

/** Opens the checkout form of the offer [Args.offerId] that book now prepared. */
internal class CheckoutFragmentLauncher(
    args: Args,
    fragmentHolderActivityIntentFactory: FragmentHolderActivityIntentFactory,
) : ScreenRoute() {
    override val argument: Args = args
    override val intentFactory: FragmentHolderActivityIntentFactory = fragmentHolderActivityIntentFactory
    override val fragmentClass = CheckoutFragment::class

    @Parcelize
    data class Args(val offerId: String, val clickId: String, val params: SearchParams) : Parcelable

    companion object {
        /**
         * The stored value is cast to Args, and the cast throws if the handle holds anything else.
         */
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): Args =
            retrieveFromSavedState<Companion, Args>(savedStateHandle) as Args
    }
}
