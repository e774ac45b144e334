package home

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * State of the Komoot voucher banner on the front door.
 *
 * @property isConnected whether the user's Komoot account is linked; null while no voucher offer
 * is known, which hides the banner.
 * @property hasAuthToken the user is signed in to this app.
 * @property userId the linked Komoot user, if known.
 * @property showError the last voucher request failed.
 */
@Parcelize
data class KomootBannerState(
    val isConnected: Boolean? = null,
    val hasAuthToken: Boolean = false,
    val userId: String? = null,
    val showError: Boolean = false,
) : Parcelable {

    val isVisible: Boolean
        get() = isConnected != null
}
