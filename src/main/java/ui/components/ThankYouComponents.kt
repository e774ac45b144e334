/*
 * Each size or color enum entry here holds a theme size or tint, and each composable unwraps those
 * entries and forwards them to the matching theme component. HtgTimeline lays an indicator beside
 * a column of items. topBarActionItem wraps a single-tone icon in a duotone provider, because the
 * top bar takes duotone icons.
 */
package ui.components

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import icons.IconProvider
import icons.IconProvider2
import kotlinx.collections.immutable.toImmutableList
import ui.modifier.ModifierWrapper
import ui.theme.AppTheme
import ui.theme.component.ComponentSize
import ui.theme.component.IconSet
import ui.theme.component.TopBar
import ui.theme.component.TopBarActionItem
import ui.theme.component.TopBarNavigationIcon
import ui.theme.component.TopBarScrollBehavior
import ui.theme.component.rememberNormalScrollBehaviour
import ui.theme.component.topBarElevation

// The kit's pieces the booking confirmation page names, over the theme's own components.

enum class DuotoneIconSize(val size: ComponentSize) { Large(ComponentSize.Custom(48.dp)) }

/**
 * The single entry tints with the theme's primary icon set.
 */
enum class DuotoneIconColor(val tint: IconSet) { Default(IconSet.Primary) }

/**
 * Small maps to the theme's 16 dp medium size.
 */
enum class IconSize(val size: ComponentSize) { Small(ComponentSize.Medium16) }

enum class IconColor(val tint: IconSet) { Primary(IconSet.Primary) }

/**
 * Forwards the enum entries' wrapped size and tint and the description unchanged.
 */
@Composable
fun HtgDuotoneIcon(icon: IconProvider, size: DuotoneIconSize, color: DuotoneIconColor, contentDescription: String?) =
    ui.theme.component.HtgIcon(icon, size.size, color.tint, contentDescription)

/**
 * Passes a null content description, so this icon has no accessibility label of its own.
 */
@Composable
fun HtgIcon(icon: IconProvider2, size: IconSize, color: IconColor, modifier: ModifierWrapper) =
    ui.theme.component.HtgIcon(icon, size.size, color.tint, null, modifier)

/**
 * Takes no arguments, so it always uses the progress indicator's defaults.
 */
@Composable
fun HtgLoadingIndicator() = ui.theme.component.HtgProgressIndicator()

/** A timeline: its [indicator] runs down beside the [content]'s items. */
@Composable
fun HtgTimeline(indicator: @Composable () -> Unit, content: @Composable () -> Unit) {
    // Min intrinsic height makes the row as tall as its tallest child, so an indicator that fills
    // the height runs the full length of the content.
    Row(Modifier.height(IntrinsicSize.Min)) {
        // The indicator comes first, so it sits at the row's start.
        indicator()
        // Medium spacing separates the items from the indicator line.
        Column(Modifier.padding(start = AppTheme.spacing.medium)) { content() }
    }
}

/** The timeline's line. */
@Composable
fun HtgTimelineIndicator() {
    // The line is 2 dp wide, drawn in the surface border color, and stretches to the row's height
    // set by IntrinsicSize.Min.
    Box(Modifier.width(2.dp).fillMaxHeight().background(AppTheme.colors.surface.border))
}

/**
 * Always the normal scroll behaviour; no other behaviour is offered here.
 */
@Composable
fun rememberTopBarScrollBehavior(): TopBarScrollBehavior = rememberNormalScrollBehaviour()

/** The top bar's elevation once [scrollState] has scrolled. */
@Composable
fun scrollTopBarElevation(scrollState: ScrollState): Dp = scrollState.topBarElevation()

/** A top bar with a back button and [actions]. */
@Composable
fun HtgTopBar(actions: List<TopBarActionItem>, scrollBehavior: TopBarScrollBehavior, elevation: Dp, onBackClick: () -> Unit) =
    TopBar(
        scrollBehaviour = scrollBehavior,
        navigationIcon = TopBarNavigationIcon.back(onBackClick),
        actions = actions.toImmutableList(),
        elevation = elevation,
    )

/** An action of the top bar with a single-tone [icon]. */
@Composable
fun topBarActionItem(
    icon: IconProvider2,
    label: String,
    visibility: TopBarActionItem.ActionVisibility,
    type: TopBarActionItem.ActionType,
    onClick: () -> Unit,
): TopBarActionItem = TopBarActionItem(
    object : IconProvider {
        // Both tones are ignored, so the single-tone icon keeps its own colors in the top bar.
        @Composable
        override fun getDuotoneVector(primaryColor: androidx.compose.ui.graphics.Color, secondaryColor: androidx.compose.ui.graphics.Color) =
            icon.getVector()
    },
    label, visibility, type, onClick,
)
