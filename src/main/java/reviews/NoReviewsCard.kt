package reviews

import androidx.compose.runtime.Composable
import app.ui.modifier.HtgColumn
import app.ui.modifier.Modifier
import ui.modifier.padding
import ui.theme.AppTheme as HtgTheme

/**
 * Medium padding around the shared title, icon and body layout.
 */
@Composable
internal fun NoReviewsCard() = HtgColumn(
    modifier = Modifier.padding(HtgTheme.spacing.medium),
    content = NoReviewsCardSingletons.noReviewsTitleLambda,
)
