/*
 * Draws two small notification badges, a pill-shaped counter and a plain dot, both filled through
 * counterBackgroundColor. The counter fades in and expands horizontally while count is non-null,
 * and animates each number change vertically. It also measures its own height after layout and
 * feeds that back as a minimum width. The visible flag never hides either badge; it only picks the
 * fill colour.
 */
package ui.theme.component

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.dp
import app.compose.theme.intToDp
import ui.modifier.ChainableModifier
import ui.modifier.background
import ui.modifier.clip
import ui.modifier.onGloballyPositioned
import ui.modifier.padding
import ui.modifier.size
import ui.modifier.sizeIn
import app.ui.modifier.HtgBox
import app.ui.modifier.HtgRow
import app.ui.modifier.ModifierImpl
import shared.compose.rememberLastNonNullValue
import ui.theme.AppTheme as HtgTheme
import ui.theme.foundation.error

private val dotSize = 6.dp

@Composable
fun HtgNotificationCounter(
    count: Int?,
    visible: Boolean = true,
    modifier: ChainableModifier = ChainableModifier.DEFAULT,
) {
    // The row is shown while count is non-null; a later null plays the fade and horizontal shrink
    // exit instead of removing the row at once.
    AnimatedVisibility(
        visible = count != null,
        enter = fadeIn() + expandHorizontally(),
        exit = fadeOut() + shrinkHorizontally(),
    ) {
        val notificationCount = rememberLastNonNullValue(count)
        HtgRow(modifier = modifier) {
            // This starts at 0, so the first frame has no minimum width. onHeightChanged writes
            // the measured pixel height after layout, which triggers a recomposition with the real
            // value.
            val counterHeight = remember { mutableStateOf(0) }
            // The measured height is used as minimum width so the counter never gets narrower than a circle.
            val counterWidth = intToDp(counterHeight.value)
            val onHeightChanged = { coordinates: LayoutCoordinates ->
                counterHeight.value = coordinates.size.height
            }
            HtgBox(
                modifier = ModifierImpl.instance
                    .sizeIn(minWidth = counterWidth)
                    .background(
                        color = counterBackgroundColor(visible),
                        shape = CircleShape,
                    )
                    .clip(CircleShape)
                    .padding(horizontal = HtgTheme.spacing.small)
                    .onGloballyPositioned(onHeightChanged),
                contentAlignment = Alignment.Center,
            ) {
                // A count of 0 is shown when notificationCount holds null. Rising counts, e.g. 3
                // to 4, slide the new number in from below while the old one leaves upward;
                // falling counts move the other way. SizeTransform with clip false leaves the size
                // change unclipped by the transition.
                AnimatedContent(
                    targetState = notificationCount.value ?: 0,
                    transitionSpec = {
                        if (targetState > initialState) {
                            (slideInVertically { height -> height } + fadeIn()).togetherWith(slideOutVertically { height -> -height } + fadeOut())
                        } else {
                            (slideInVertically { height -> -height } + fadeIn()).togetherWith(slideOutVertically { height -> height } + fadeOut())
                        }.using(
                            SizeTransform(clip = false),
                        )
                    },
                    label = "Counter",
                ) { targetCount ->
                    BasicText(text = targetCount.toString())
                }
            }
        }
    }
}

@Composable
fun HtgNotificationDot(
    visible: Boolean = true,
) {
    // A fixed-size circle with no text, coloured like the counter.
    HtgBox(
        modifier = ModifierImpl.instance
            .size(dotSize)
            .background(counterBackgroundColor(visible), CircleShape),
    )
}

@Composable
private fun counterBackgroundColor(
    visible: Boolean,
    background: Color = HtgTheme.colors.error.background,
    secondary: Color = HtgTheme.colors.inactive.background,
): Color {
    // The colour is keyed on all three inputs, so it is rebuilt whenever any of them changes. For
    // example, visible turning false switches to the inactive background on the next composition.
    val backgroundColor = remember(visible, background, secondary) {
        mutableStateOf(
            when {
                visible -> background
                else -> secondary
            },
        )
    }
    return backgroundColor.value
}
