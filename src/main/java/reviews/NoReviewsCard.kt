/*
 * Draws the empty-reviews card as a column padded by 16 dp, with its content supplied by
 * NoReviewsCardSingletons.noReviewsTitleLambda.
 */
package reviews

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun NoReviewsCard() = Column(
    modifier = Modifier.padding(16.dp),
    content = NoReviewsCardSingletons.noReviewsTitleLambda,
)
