/*
 * Builds ProfileScreenState from the view model's AutocompleteState during composition, resolving
 * each text through string resources. The session picks the user block: SignedIn keeps the user's
 * name and email and adds the sign-out texts, while SignedOut adds a theme animation and sign-in
 * texts. Items map one to one, in order, to list entries, and only the rewards entry can get a
 * subtitle. isHost controls two things: the extra title on the signed-out prompt and the host
 * login panel.
 */
package feature.profile

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.resources.StringResources
import resources.ResourceStrings
import kotlinx.collections.immutable.toPersistentList
import theme.shared.annotatedstring.AnnotatedText
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.lottieImageProvider
import ui.theme.foundation.getProfileHouseEmptyState
import ui.theme.stringResource

class ProfileScreenStateFormatter {
    /**
     * This method must be called from a composable, since stringResource, LocalContext.current and
     * the theme animations are read from the composition.
     */
    @Composable
    fun format(viewModelState: PaymentContract.AutocompleteState): ProfileScreenState {
        val userState = when (val session = viewModelState.session) {
            is PaymentContract.AutocompleteState.Session.SignedIn -> {
                val userName = session.userName
                val userEmail = session.userEmail
                val signOutButtonTitle = stringResource(StringResources.app_profile_logout)
                val signOutCancelTitle = stringResource(StringResources.app_settings_cancel)
                // Unlike the other texts, the confirmation title is fetched with the current
                // Context through getStringWithBrandName.
                val signOutConfirmationTitle = ResourceStrings.getStringWithBrandName(
                    LocalContext.current, StringResources.app_profile_logout_confirmation_title
                )
                ProfileScreenState.UserState.SignedIn(userName, userEmail, signOutButtonTitle, signOutCancelTitle, signOutConfirmationTitle)
            }

            PaymentContract.AutocompleteState.Session.SignedOut -> {
                val signInImage = HtgTheme.animations.getProfileHouseEmptyState().lottieImageProvider
                // For non-hosts this is null, so consumers of SignedOut must treat signInTitle as
                // optional.
                val signInTitle =
                    if (viewModelState.isHost) stringResource(StringResources.app_profile_traveller_login_title) else null
                val signInDescription = stringResource(StringResources.app_profile_sign_up_promo)
                val signInButtonTitle = stringResource(StringResources.app_button_sign_in)
                ProfileScreenState.UserState.SignedOut(
                    signInImage,
                    signInTitle,
                    signInDescription,
                    signInButtonTitle,
                )
            }
        }

        val title = stringResource(StringResources.app_settings_account_title)

        // Each item becomes one entry in the same order, and its name becomes the entry id; for
        // example, Rewards gives the id "Rewards".
        val listEntries = viewModelState.items.map { profileEntry ->
            val id = profileEntry.name
            val entryTitle =
                when (profileEntry) {
                    PaymentContract.AutocompleteState.ProfileEntry.Settings ->
                        stringResource(StringResources.app_settings_title)
                    PaymentContract.AutocompleteState.ProfileEntry.Rewards ->
                        stringResource(StringResources.app_profile_rewards)
                    PaymentContract.AutocompleteState.ProfileEntry.ListYourHome ->
                        stringResource(StringResources.app_profile_list_your_property)
                    PaymentContract.AutocompleteState.ProfileEntry.RateTheApp ->
                        stringResource(StringResources.app_profile_rate)
                    PaymentContract.AutocompleteState.ProfileEntry.Help ->
                        stringResource(StringResources.app_help_help_cta)
                    PaymentContract.AutocompleteState.ProfileEntry.Legal ->
                        stringResource(StringResources.app_profile_legal)
                    // The admin panel title is a literal rather than a string resource, so it
                    // stays the same in every locale.
                    PaymentContract.AutocompleteState.ProfileEntry.AdminPanel ->
                        "Admin panel"
                }

            // Only the rewards entry shows a voucher count, and only when there are vouchers
            val subtitle = viewModelState.voucherCount.takeIf {
                // Example: for Rewards with voucherCount 3, the subtitle is the vouchers string
                // formatted with 3. With a count of 0, or for any other entry, the result is null
                // and selectedValue stays null.
                profileEntry == PaymentContract.AutocompleteState.ProfileEntry.Rewards && it > 0
            }?.let { count ->
                ResourceStrings.formatCount(
                    stringResource(StringResources.app_profile_vouchers),
                    count,
                )
            }
                ?.let {
                    // The notification dot only applies to an existing voucher subtitle, so with
                    // no vouchers the dot is not shown even when showNotificationDot is true.
                    if (viewModelState.showNotificationDot) {
                        AnnotatedText(appendNotificationDot(it))
                    } else {
                        AnnotatedText(it)
                    }
                }

            ProfileScreenState.ListEntry(
                id,
                entryTitle,
                subtitle,
            )
        }.toPersistentList()

        // The panel depends only on isHost, so hosts see it whether they are signed in or signed
        // out.
        val hostLoginPanel = if (viewModelState.isHost) {
            ProfileScreenState.HostLoginPanel(
                stringResource(StringResources.app_profile_host_login_title),
                stringResource(StringResources.app_profile_host_login_promo),
                stringResource(StringResources.app_profile_host_login_CTA),
            )
        } else {
            null
        }

        return ProfileScreenState(title, userState, listEntries, hostLoginPanel)
    }
}
