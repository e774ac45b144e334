/*
 * Exposes two composable lambdas as shared values. The item lambda places the spinner lambda in a
 * padded Box that is centered and as wide as the list's parent.
 */
package autocomplete

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object AutocompleteScreenLambdas {
  val loadingIndicatorLambda: @Composable (BoxScope.() -> Unit) = {
    CircularProgressIndicator()
  }

  /**
   * Because it uses fillParentMaxWidth, this lambda can only run as an item of a lazy list.
   */
  val contentItemLambda: @Composable (LazyItemScope.() -> Unit) = {
    Box(
      modifier = Modifier
        .fillParentMaxWidth()
        .padding(16.dp),
      contentAlignment = Alignment.Center,
      content = loadingIndicatorLambda,
    )
  }
}
