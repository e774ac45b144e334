/*
 * Holds two shared composable lambdas for the vouchers screen. One is a list item that shows the
 * loading placeholder. The other is a row that centres a progress indicator between two equally
 * weighted spacers.
 */
package app.rewards.vouchers

import androidx.compose.runtime.Composable
import app.ui.modifier.LazyItemScope2
import app.ui.modifier.RowScopeWrapper
import ui.theme.component.HtgProgressIndicator
import ui.theme.component.HtgSpacer
import ui.theme.component.SizeModifier

object VouchersScreenSingletons {
    val headerLambda: @Composable LazyItemScope2.() -> Unit = { LoadingListItem() }
    val dividerLambda: @Composable RowScopeWrapper.() -> Unit = {
        HtgSpacer(modifier = SizeModifier.weight(1f))
        HtgProgressIndicator()
        HtgSpacer(modifier = SizeModifier.weight(1f))
    }
}
