/*
 * Immutable profile screen data with all text already localized: a screen title, either signed-in
 * account details or a signed-out sign-in prompt, an ordered list of entries, and a host login
 * panel that may be absent.
 */
package feature.profile

import kotlinx.collections.immutable.PersistentList
import theme.shared.annotatedstring.AnnotatedText
import ui.theme.component.ImageProvider

data class ProfileScreenState(
    val title: String,
    val userState: UserState,
    val listEntries: PersistentList<ListEntry>,
    val hostLoginPanel: HostLoginPanel?,
) {
    /**
     * Exactly one variant applies at a time, and each carries only the texts its own layout needs.
     */
    sealed class UserState {
        data class SignedIn(
            val userName: String,
            val userEmail: String,
            val signOutButtonTitle: String,
            val signOutCancelTitle: String,
            val signOutConfirmationTitle: String,
        ) : UserState()

        data class SignedOut(
            val signInImage: ImageProvider,
            val signInTitle: String?,
            val signInDescription: String,
            val signInButtonTitle: String,
        ) : UserState()
    }

    data class HostLoginPanel(
        val title: String,
        val description: String,
        val buttonTitle: String,
    )

    /**
     * selectedValue defaults to null; the formatter fills it only for the rewards entry when there
     * are vouchers.
     */
    data class ListEntry(
        val id: String,
        val title: String,
        val selectedValue: AnnotatedText? = null,
    )
}
