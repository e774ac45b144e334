package app.activity

import androidx.compose.runtime.Composable
import app.ui.modifier.BoxScopeWrapper
import ui.theme.component.Divider
import ui.theme.component.Orientation2

object BaseActivityComposables {

    /**
     * Both slots draw the same vertical divider, but they are separate lambdas, so changing one
     * leaves the other as is.
     */
    val splash2: @Composable BoxScopeWrapper.() -> Unit = {
        Divider(orientation = Orientation2.Vertical)
    }

    val rssTypefaceConfig: @Composable BoxScopeWrapper.() -> Unit = {
        Divider(orientation = Orientation2.Vertical)
    }
}
