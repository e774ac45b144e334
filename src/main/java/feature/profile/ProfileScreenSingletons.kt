/*
 * Holds two fixed composable lambdas for the profile screen. The first draws a medium-height
 * spacer as a lazy-list item. The second draws ProfileScreenPreview with sample data. It switches
 * between a signed-out and a signed-in sample user state, driven by one remembered flag. Tapping
 * sign-in shows the signed-in state, and tapping sign-out goes back to signed out.
 */
package feature.profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import app.ui.modifier.LazyItemScope2
import feature.profile.ProfileScreenState.UserState
import ui.theme.component.HtgSpacer
import ui.theme.component.lottieImageProvider
import ui.theme.foundation.getProfileHouseEmptyState
import ui.theme.AppTheme as HtgTheme

object ProfileScreenSingletons {

    /**
     * Draws only spacing, with no content, so using it as an item adds medium vertical space in
     * the list.
     */
    val itemComposable: @Composable LazyItemScope2.() -> Unit = {
        HtgSpacer(height = HtgTheme.spacing.medium)
    }

    /**
     * The flag is remembered per composition and starts false, so the preview opens signed out.
     * Each click recomposes it with the other sample state.
     */
    val dialogComposable: @Composable () -> Unit = {
        var isDialogVisible by remember { mutableStateOf(false) }

        ProfileScreenPreview(
            userState = if (isDialogVisible) {
                UserState.SignedIn(
                    userName = "Luke",
                    userEmail = "luke.skywalker@mail.example",
                    signOutButtonTitle = "Log out",
                    signOutCancelTitle = "Cancel",
                    signOutConfirmationTitle = "Are you sure you want to log out?"
                )
            } else {
                UserState.SignedOut(
                    signInImage = HtgTheme.animations.getProfileHouseEmptyState().lottieImageProvider,
                    signInTitle = "Traveller login",
                    signInDescription = "Sign in and save your favorite properties to your Wishlist, which you can access " +
                        "on all your devices",
                    signInButtonTitle = "Sign in"
                )
            },
            onSignInClick = {
                isDialogVisible = true

            },
            onSignOutClick = {
                isDialogVisible = false
            }
        )
    }
}
