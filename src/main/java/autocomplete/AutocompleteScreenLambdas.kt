package autocomplete

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import app.ui.modifier.HtgBox as AppBox
import app.ui.modifier.BoxScopeWrapper
import app.ui.modifier.LazyItemScope2
import app.ui.modifier.ModifierImpl
import ui.theme.AppTheme
import ui.theme.component.showProgressIndicator

object AutocompleteScreenLambdas {
  val loadingIndicatorLambda: @Composable (BoxScopeWrapper.() -> Unit) = {
    showProgressIndicator()
  }

  /**
   * A lazy list row that fills the parent's width and centers the shared progress indicator inside
   * item padding.
   */
  val contentItemLambda: @Composable (LazyItemScope2.() -> Unit) = {
    AppBox(
      modifier = ModifierImpl
        .fillParentMaxWidth()
        .sizeRequired()
        .padding(AppTheme.spacing.itemPadding),
      alignment = Alignment.Center,
      content = loadingIndicatorLambda,
    )
  }
}
