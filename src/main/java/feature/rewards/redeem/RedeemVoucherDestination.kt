/*
 * Describes the navigation route to the redeem-voucher screen. It names RedeemVoucherFragment as
 * the screen and carries an Args with an optional voucher code, which is written to and read from
 * a Parcel by hand. The screen side reads the same Args back through fromSavedStateHandle.
 */
package feature.rewards.redeem

import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import app.navigation3.FragmentHolderActivityIntentFactory
import app.navigation3.ScreenRoute
import app.navigation3.retrieveFromSavedState

class RedeemVoucherDestination(
    private val args: Args
) : ScreenRoute() {
    override val fragmentClass = RedeemVoucherFragment::class

    /**
     * Reading this property always throws, so this route cannot be opened through a holder
     * activity intent.
     */
    override val intentFactory: FragmentHolderActivityIntentFactory
        get() = throw UnsupportedOperationException("${RedeemVoucherDestination::class.java.name} supports only MainActivity!")

    override val argument: Args = args

    companion object {
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): Args {
            // Throws IllegalStateException when no Args was stored.
            return checkNotNull(retrieveFromSavedState(savedStateHandle))
        }
    }

    data class Args(
        val voucherCode: String?
    ) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            with(out) {
                writeString(this@Args.voucherCode)
            }
        }

        companion object CREATOR : Parcelable.Creator<Args> {
            /**
             * Reads fields in the order writeToParcel wrote them; a null code stays null.
             */
            override fun createFromParcel(parcel: Parcel) = Args(
                voucherCode = parcel.readString()
            )

            override fun newArray(size: Int): Array<Args?> = arrayOfNulls(size)
        }
    }
}
