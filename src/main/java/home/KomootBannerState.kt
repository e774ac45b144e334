package home

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * State of the Komoot voucher banner on the front door.
 *
 * @property isEnabled the voucher feature is switched on.
 * @property isDismissed the user closed the banner.
 * @property isConnected the user's Komoot account is connected.
 * @property hasAuthToken the user is signed in to this app.
 * @property userId the connected Komoot user, if known.
 * @property showError the last voucher request failed.
 */
@Parcelize
data class KomootBannerState(
    val isEnabled: Boolean = false,
    val isDismissed: Boolean = false,
    val isConnected: Boolean = false,
    val hasAuthToken: Boolean = false,
    val userId: String? = null,
    val showError: Boolean = false,
) : Parcelable {

    val isVisible: Boolean
        get() = isEnabled && !isDismissed
}
