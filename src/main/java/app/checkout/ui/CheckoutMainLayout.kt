package app.checkout.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import app.ui.modifier.HtgColumnScope
import ui.theme.component.TopBarLayout
import ui.theme.component.TopBarNavigationIcon

/**
 * The checkout's screens: a top bar with [title], its [elevation] and [navigation] button, above
 * the [content].
 */
@Composable
fun CheckoutMainLayout(
    title: String,
    elevation: Dp = Dp.Unspecified,
    navigation: TopBarNavigationIcon? = null,
    content: @Composable HtgColumnScope.() -> Unit,
) {
    TopBarLayout(elevation = elevation, title = title, navigationIcon = navigation, content = content)
}
