/*
 * Holds two composable slot lambdas with a BoxScopeWrapper receiver; each draws only a vertical
 * divider, so both render the same.
 */
package app.activity

import androidx.compose.runtime.Composable
import app.ui.modifier.BoxScopeWrapper
import ui.theme.component.Divider
import ui.theme.component.DividerOrientation

object BaseActivityComposables {

    val splash2: @Composable BoxScopeWrapper.() -> Unit = {
        Divider(orientation = DividerOrientation.Vertical)
    }

    val rssTypefaceConfig: @Composable BoxScopeWrapper.() -> Unit = {
        Divider(orientation = DividerOrientation.Vertical)
    }
}
