/*
 * Renders a search header made of two parts. The first is a rounded card: a clickable date row
 * with a back button and, when expanded, a location and guests row beneath it. The second is an
 * optional horizontally scrolling row of pill buttons. The isExpanded flag controls two things
 * together: whether the location and guests row is visible, and whether buildSubtitle folds those
 * two labels into the date line instead. Every tap is passed to a caller-supplied lambda. The only
 * state held here is the remembered subtitle and the pill row's scroll position.
 */
package ui.shared.composition

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.LocationOn
import androidx.compose.material.icons.outlined.Person
import resources.R
import theme.shared.annotatedstring.AnnotatedText
import ui.theme.AppTheme as HtgTheme
import ui.theme.stringResource
import ui.theme.component.ComponentSize
import ui.theme.component.IconSet
import ui.theme.component.SurfaceStyle
import ui.theme.component.Divider
import ui.theme.component.DividerOrientation
import ui.theme.component.HtgIcon
import ui.theme.component.HtgIconButton
import ui.theme.component.HtgPillButton
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgText
import ui.theme.component.IconModifier
import ui.theme.component.PillButtonModifier
import ui.theme.foundation.roundedShape
import icons.general.getBackIcon
import app.ui.modifier.HtgBox
import app.ui.modifier.BoxModifier as HtgBoxModifier
import app.ui.modifier.HtgColumn
import app.ui.modifier.ColumnModifier as HtgColumnModifier
import app.ui.modifier.HtgLazyRow
import app.ui.modifier.HtgModifier
import app.ui.modifier.HtgRow
import app.ui.modifier.RowModifier as HtgRowModifier
import app.ui.modifier.AppRow
import app.ui.modifier.HtgRowScope
import app.ui.modifier.items
import ui.modifier.background
import ui.modifier.clickable
import ui.modifier.fillMaxWidth
import ui.modifier.padding
import ui.theme.foundation.content

@Composable
fun CompositionSearchHeader(
    compositionSearchHeaderData: CompositionSearchHeaderData,
    pills: List<CompositionSearchHeaderPill> = emptyList(),
    isExpanded: Boolean = true,
    onClick: () -> Unit = {},
    onDateClick: () -> Unit = {},
    onGuestsClick: () -> Unit = {},
    onLocationClick: () -> Unit = {},
) {
    HtgColumn {
        HtgColumn(
            modifier = HtgColumnModifier.fillMaxWidth().padding(horizontal = HtgTheme.spacing.xLarge),
        ) {
            HtgSpacer(height = HtgTheme.spacing.small)
            Header(compositionSearchHeaderData, isExpanded, onClick, onDateClick, onGuestsClick, onLocationClick)
        }
        // The pills sit in the outer column rather than the padded inner one, so the lazy row
        // spans the full width and uses contentPadding to match the card's xLarge inset.
        CompositionSearchHeaderPills(pills)
    }
}

@Composable
private fun CompositionSearchHeaderPills(pills: List<CompositionSearchHeaderPill>) {
    // An empty list emits nothing, not even the spacer, so no extra gap appears under the card.
    if (pills.isNotEmpty()) {
        HtgSpacer(height = HtgTheme.spacing.small)
        val listState = rememberLazyListState()
        val count = pills.size
        // Scroll back to the first pill whenever the number of pills changes.
        LaunchedEffect(count) {
            // The effect restarts only when the pill count changes; a relabel or selection change
            // at the same count keeps the scroll position. For example, dropping from 5 to 4 pills
            // while scrolled to the third one animates back to index 0, offset 0; if the row is
            // already at the start, the check skips the animation.
            run { if (listState.firstVisibleItemIndex != 0 || listState.firstVisibleItemScrollOffset != 0) listState.animateScrollToItem(index = 0, scrollOffset = 0) }
        }
        AppRow(
            modifier = HtgRowModifier.padding(bottom = HtgTheme.spacing.small),
        ) {
            HtgLazyRow(
                modifier = with(HtgModifier) { HtgModifier.fillMaxWidth(1f) },
                state = listState,
                contentPadding = PaddingValues(horizontal = HtgTheme.spacing.xLarge),
            ) {
                // Keying items by pill text ties each item's identity to its label rather than its
                // position, which lets animateItemPlacement animate pills that move when the list
                // is reordered.
                items(pills, key = { it.text }) { pill ->
                    HtgBox(modifier = HtgBoxModifier.animateItemPlacement()) {
                        SearchHeaderPillButton(pill)
                    }
                }
            }
        }
    }
}

@Composable
private fun Header(
    data: CompositionSearchHeaderData,
    isExpanded: Boolean,
    onClick: () -> Unit,
    onDateClick: () -> Unit,
    onGuestsClick: () -> Unit,
    onLocationClick: () -> Unit,
) {
    val shape = roundedShape(HtgTheme.radius.medium)
    HtgColumn(
        modifier = HtgColumnModifier.background(HtgTheme.colors.background.primary, shape),
    ) {
        // A tap anywhere on this row goes to onDateClick, while the back button inside it is wired
        // to the separate onClick lambda.
        AppRow(
            modifier = HtgRowModifier.fillMaxWidth()
                .clickable(onClick = onDateClick)
                .padding(vertical = HtgTheme.spacing.large)
                .padding(start = HtgTheme.spacing.small, end = HtgTheme.spacing.medium),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            HtgIconButton(
                onClick = onClick,
                size = ComponentSize.Small,
                icon = HtgTheme.icons.general.getBackIcon,
                style = SurfaceStyle.Regular,
                contentDescription = stringResource(R.string.app_back_default),
            )
            HtgSpacer(width = HtgTheme.spacing.small)
            val subtitleColor = HtgTheme.colors.content.secondary
            // The subtitle is rebuilt only when isExpanded, data or the secondary content colour
            // changes, for example on a theme switch. A new value becomes the target state that
            // AnimatedContent cross-fades to.
            val subtitle by remember(isExpanded, data, subtitleColor) {
                mutableStateOf(buildSubtitle(isExpanded, data, subtitleColor))
            }
            AnimatedContent(
                targetState = subtitle,
                transitionSpec = { fadeIn() togetherWith fadeOut() },
                label = "Header Title",
            ) { text ->
                HtgText(text.annotatedString)
            }
        }
        // When collapsed, this row is hidden and its location and guests text appear in the
        // subtitle instead.
        AnimatedVisibility(visible = isExpanded) {
            Divider()
            // An intrinsic minimum height gives the row the height of its taller section, so the
            // vertical divider can stretch to match.
            AppRow(modifier = with(HtgRowModifier) { HtgRowModifier.height(IntrinsicSize.Min) }) {
                HeaderSection(
                    icon = Icons.Outlined.LocationOn,
                    title = data.locationLabel,
                    onClick = onLocationClick,
                )
                Divider(orientation = DividerOrientation.Vertical)
                HeaderSection(
                    icon = Icons.Outlined.Person,
                    title = data.guestsLabel,
                    onClick = onGuestsClick,
                )
            }
        }
    }
}

@Composable
private fun HtgRowScope.HeaderSection(
    icon: ImageVector,
    title: String,
    onClick: () -> Unit,
) {
    // A weight of 1f on each of the two sections splits the row's width equally between them.
    AppRow(
        modifier = HtgRowModifier.weight(1f).clickable { onClick() },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        HtgIcon(
            icon = icon,
            size = ComponentSize.Small,
            tint = IconSet.Default,
            contentDescription = null,
            modifier = IconModifier.padding(HtgTheme.spacing.small),
        )
        HtgText(title)
    }
}

@Composable
private fun SearchHeaderPillButton(pill: CompositionSearchHeaderPill) {
    HtgPillButton(
        onClick = pill.onClick,
        text = pill.text,
        modifier = with(PillButtonModifier) { PillButtonModifier.width(IntrinsicSize.Min) },
        leadingIcon = pill.icon,
        notificationCounter = if (pill.amount == 0) null else pill.amount,
        selected = pill.isSelected,
    )
}

/**
 * When expanded, the result is just dateLabel. When collapsed, it becomes date, space, then "·
 * location · guests" in the given colour. For example, "Mon", "Paris" and "2 guests" give "Mon ·
 * Paris · 2 guests", with everything after the first space coloured.
 */
private fun buildSubtitle(isExpanded: Boolean, data: CompositionSearchHeaderData, color: Color): AnnotatedText {
    AnnotatedText.Builder().run {
        append(data.dateLabel)
        run {
            if (!isExpanded) {
                append(" ")
                // The style is pushed after the single space, so only the text from the first dot
                // onward takes the colour.
                val index = pushStyle(SpanStyle(color = color))
                // The finally block pops the pushed style even if append throws, which keeps the
                // builder's style stack balanced before toAnnotatedText is called.
                try {
                    append("${"·"} ${data.locationLabel} ${"·"} ${data.guestsLabel}")
                } finally {
                    pop(index)
                }
            }
        }
        return this@run.toAnnotatedText()
    }
}
