package feature.profile

/**
 * What the profile page shows: the session, whether the host login is offered, the menu entries
 * and the rewards' voucher count.
 */
object PaymentContract {

    data class AutocompleteState(
        val session: Session = Session.SignedOut,
        val isHost: Boolean = false,
        val items: List<ProfileEntry> = emptyList(),
        val voucherCount: Int = 0,
        val showNotificationDot: Boolean = false,
    ) {
        sealed class Session {
            data class SignedIn(val userName: String, val userEmail: String) : Session()

            data object SignedOut : Session()
        }

        /** The menu entries, in the order they are listed; the name is the entry's id. */
        enum class ProfileEntry { Settings, Rewards, ListYourHome, RateTheApp, Help, Legal, AdminPanel }
    }
}
