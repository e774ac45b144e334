package app.checkout.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import app.ui.modifier.HtgBox as BottomOverlay
import app.ui.modifier.HtgColumn
import app.ui.modifier.HtgColumnScope
import app.ui.modifier.Modifier
import ui.modifier.background
import ui.modifier.fillMaxHeight
import ui.modifier.fillMaxSize
import ui.modifier.nestedScroll
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.ButtonStyles
import ui.theme.component.rememberNormalScrollBehaviour
import ui.theme.component.topBar

/**
 * topBarHeight and topBarStyle are passed to topBar unchanged; their defaults are Dp.Unspecified
 * and null.
 */
@Composable
fun CheckoutMainLayout(
    topBarTitle: String,
    topBarHeight: Dp = Dp.Unspecified,
    topBarStyle: ButtonStyles? = null,
    content: @Composable HtgColumnScope.() -> Unit,
) {
    // One scroll behaviour is shared by the column's nested scroll connection and the top bar, so
    // scrolling the content is what drives the top bar's scroll response.
    val scrollBehaviour =
        rememberNormalScrollBehaviour()
    HtgColumn(
        modifier = Modifier.fillMaxSize().background(HtgTheme.colors.base.background).nestedScroll(scrollBehaviour.nestedScrollConnection),
    ) {
        topBar(
            title = topBarTitle,
            modifier = Modifier.fillMaxHeight(),
            style = topBarStyle,
            height = topBarHeight,
            scrollBehaviour = scrollBehaviour,
        )
        BottomOverlay(content = content)
    }
}
