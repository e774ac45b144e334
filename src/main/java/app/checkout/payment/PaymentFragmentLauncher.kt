/*
 * Describes navigation to the payment fragment: it carries the parcelable Args and the intent
 * factory used by the ScreenRoute base, and it names PaymentFragment as the target.
 * fromSavedStateHandle reads the same Args back on the receiving side.
 */
package app.checkout.payment

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import app.navigation3.ScreenRoute
import app.navigation3.retrieveFromSavedState
import com.teldevo.shared.common.search.SearchParams
import app.navigation3.FragmentHolderActivityIntentFactory
import kotlinx.parcelize.Parcelize

class PaymentFragmentLauncher(
    args: Args,
    fragmentHolderActivityIntentFactory: FragmentHolderActivityIntentFactory,
) : ScreenRoute() {
    override val argument: Args = args
    override val intentFactory: FragmentHolderActivityIntentFactory = fragmentHolderActivityIntentFactory
    override val fragmentClass = PaymentFragment::class

    /**
     * Parcelize generates the Parcelable code, so every field, SearchParams included, must be a
     * type it can write to a parcel.
     */
    @Parcelize
    data class Args(
        val offerId: String,
        val clickId: String,
        val params: SearchParams,
        val orderId: String,
        val urlString: String,
        val isProviderBookingComplete: Boolean,
    ) : Parcelable

    companion object {
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): Args =
            retrieveFromSavedState<Companion, Args>(savedStateHandle) as Args
    }
}
