package feature.profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import components.HtgSpacer
import components.getLottieImageProvider
import feature.profile.ProfileScreenState.UserState
import illustrations.getProfileHouseEmptyState
import lazylist.ItemScope
import ui.theme.AppTheme as HtgTheme

object ProfileScreenSingletons {

    /**
     * Adds a gap of two spacing units.
     */
    val itemComposable: @Composable ItemScope.() -> Unit = {
        HtgSpacer(height = HtgTheme.spacing.x2)
    }

    /**
     * Preview starts signed out. Sign-in click switches to the signed-in state, and confirming
     * sign-out switches back. The flag is remembered, so it survives recomposition but resets when
     * the preview leaves composition.
     */
    val dialogComposable: @Composable () -> Unit = {
        var isDialogVisible by remember { mutableStateOf(false) }

        ProfileScreenPreview(
            userState = if (isDialogVisible) {
                UserState.SignedIn(
                    username = "Luke",
                    email = "luke.skywalker@mail.example",
                    signOutLabel = "Log out",
                    cancelLabel = "Cancel",
                    signOutDialogMessage = "Are you sure you want to log out?"
                )
            } else {
                UserState.SignedOut(
                    illustration = getLottieImageProvider(
                        image = getProfileHouseEmptyState(
                            screenDensity = HtgTheme.density
                        )
                    ),
                    title = "Traveller login",
                    description = "Sign in and save your favorite properties to your Wishlist, which you can access " +
                        "on all your devices",
                    signInLabel = "Sign in"
                )
            },
            onSignInClick = {
                isDialogVisible = true

            },
            onSignOutConfirm = {
                isDialogVisible = false
            }
        )
    }
}
