package app.checkout2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import app.ui.modifier.BoxScopeWrapper
import app.ui.modifier.HtgColumnScope
import ui.theme.component.Divider
import ui.theme.component.HtgProgressIndicator

/**
 * Shared composable lambdas used by the checkout screen.
 */
internal object CheckoutScreenSingletons {
    /**
     * Shows the loading content inside an animated visibility.
     */
    val animatedVisibilityLambda: @Composable AnimatedVisibilityScope.() -> Unit = { LoadingUI() }

    val htgColumnLambda: @Composable HtgColumnScope.() -> Unit = { Divider() }

    val htgBoxLambda: @Composable BoxScopeWrapper.() -> Unit = { HtgProgressIndicator() }
}
