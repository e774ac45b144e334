/*
 * Holds one shared composable lambda that shows a progress indicator in a BoxScopeWrapper; the
 * getter returns that same instance each time.
 */
package app.fragments

import androidx.compose.runtime.Composable
import app.ui.modifier.BoxScopeWrapper
import ui.theme.component.HtgProgressIndicator

internal object ComposeSingletons {

    val lambda: @Composable BoxScopeWrapper.() -> Unit
        get() = mviLambda
    private val mviLambda: @Composable BoxScopeWrapper.() -> Unit = {
        HtgProgressIndicator()
    }
}
