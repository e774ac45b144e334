/*
 * Holds two composable lambdas as shared values. One is the consent image that
 * ConsentLandingScreen places in its centered box. The other is a ready-made screen with fixed
 * sample content and empty callbacks.
 */
package consent.landing

import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.ContentScale
import consent.R
import theme.shared.annotatedstring.AnnotatedText
import ui.theme.component.AppImage
import ui.theme.AppResources
import ui.theme.component.ImageProvider
import app.ui.modifier.AppBoxScope

internal object ComposableSingletons {
    /**
     * Fit scales the drawable to fit inside the box without cropping, keeping its aspect ratio.
     */
    val imageLambda: @Composable() (AppBoxScope.() -> Unit) = @Composable {
        AppImage(
            imageProvider = ImageProvider.PainterImageProvider(AppResources.painterResource(R.drawable.img_consent_landing)),
            contentScale = ContentScale.Fit
        )
    }

    // Screen filled with fixed sample texts and no-op click handlers.
    val dialogLambda: @Composable() (() -> Unit) = @Composable {
        // secondCtaLabel is non-null here, so the sample screen shows both buttons.
        ConsentLandingScreen(
            state = ConsentLandingScreenState(
                title = "See more of the things you love",
                description = AnnotatedText("We'd like your permission to show you ads beyond our app. By tapping \"Accept all\" you'll see ads tailored to your interests. You can change your mind anytime. More details can be found in our Privacy Policy"),
                mainCtaLabel = "Accept all",
                secondCtaLabel = "Review and reject",
                isFromEu = true
            ),
            onShowConsentPreferencesClick = {},
            onAcceptAllClick = {}
        )
    }
}
