/*
 * Lays out a collapsing app top bar for Compose: the remember helpers build the scroll behaviour
 * and action items, and TopBarLayout hands that behaviour's nestedScrollConnection to the page
 * column. The private TopBar reads maxHeightPx, minHeightPx and collapsedFraction, then
 * interpolates its height and the title's position between the expanded and collapsed layouts.
 * Action items go through a second measure policy that keeps as many as fit. It writes the ones
 * left out into a MutableState<TopBarDropdownState>, and the overflow menu reads that state to
 * list them. Elevation helpers turn scroll state into a Dp for the bar's shadow.
 */
package ui.theme.component

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.ripple as rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.LayoutIdParentData
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.res.stringResource as stringRes
import androidx.compose.ui.unit.DpOffset
import kotlin.math.roundToInt
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import ui.resources.R
import ui.theme.AppTheme
import ui.theme.component.TopBarActionItem.ActionType
import ui.theme.component.TopBarActionItem.ActionVisibility
import ui.theme.component.TopBarLayoutDefaults as TopBarDefaults
import ui.theme.component.FloatConverter as ElevationCalculator
import ui.theme.core.rememberDropdownState
import ui.theme.core.surfaceColor
import ui.theme.foundation.ThemeFont as AppTextStyle
import ui.theme.foundation.subtitleStyle
import ui.theme.foundation.supportsTonalElevation
import icons.IconProvider as IconSource
import icons.general.getMoreIcon
import app.ui.modifier.HtgBox as AppBox
import app.ui.modifier.HtgColumn as AppColumn
import app.ui.modifier.AppColumnScope
import app.ui.modifier.AppDropdownMenu
import app.ui.modifier.AppRow
import app.ui.modifier.AppRowScope
import app.ui.modifier.BoxModifier
import app.ui.modifier.ColumnModifier
import app.ui.modifier.RowModifier
import ui.modifier.background
import ui.modifier.clickable
import ui.modifier.dpToPx
import ui.modifier.fillMaxHeight
import ui.modifier.fillMaxSize
import ui.modifier.fillMaxWidth
import ui.modifier.graphicsLayer
import ui.modifier.height
import ui.modifier.layoutId
import ui.modifier.nestedScroll
import ui.modifier.thenModifier
import ui.modifier.padding
import ui.modifier.pxToDp
import ui.modifier.setElevationAndTonalBackground
import ui.modifier.then
import ui.modifier.wrapContentHeight
import ui.modifier.zIndex
import ui.theme.component.HtgText as AppText
import ui.theme.component.HtgSpacer as HorizontalSpacer

/**
 * True only when the list has at least one item and is not at the same time scrolled to the very
 * top and showing its last item. For example, an empty list gives false, and three short items
 * that all fit give false. isAtEnd checks only the index of the last visible item, not whether
 * that item is fully on screen.
 */
private fun hasScrollableRange(state: LazyListState): Boolean {
    val isAtStart = state.firstVisibleItemIndex == 0 && state.firstVisibleItemScrollOffset == 0
    val lastItem = state.layoutInfo.visibleItemsInfo.lastOrNull()
    val isAtEnd = lastItem != null && lastItem.index == state.layoutInfo.totalItemsCount - 1

    return !(isAtStart && isAtEnd) && state.layoutInfo.totalItemsCount > 0
}

/**
 * Linear interpolation computed in Double and then narrowed to Float. A fraction of 0 gives start
 * and 1 gives stop; lerpFloat(10f, 20f, 0.25f) = 12.5f. Fractions outside 0..1 extrapolate,
 * because nothing clamps them.
 */
internal fun lerpFloat(start: Float, stop: Float, fraction: Float): Float {
    return (start * (1.0 - fraction) + stop * fraction).toFloat()
}

/**
 * The derivedStateOf is remembered once per call site, and reading .value here subscribes the
 * caller. The caller recomposes only when the Boolean result flips, not on every scroll offset
 * change.
 */
@Composable
fun LazyListState.rememberIsScrollable(): Boolean {
    return remember {
        derivedStateOf { hasScrollableRange(this) }
    }.value
}

/**
 * Creates and remembers a [TopBarScrollBehavior] for a top bar that has the large variation.
 *
 * @param expandedHeight - expanded height of the top bar
 * @param collapsedHeight - collapsed height of the top bar
 */
@Composable
fun rememberLargeScrollBehaviour(
    backgroundIsTonal: Boolean,
    expandedHeight: Dp = TopBarDefaults.ExpandedHeight,
    collapsedHeight: Dp = TopBarDefaults.CollapsedHeight
): TopBarScrollBehavior {
    // The heights are converted to pixels before being used as rememberSaveable keys, so a change
    // in height or density builds a new state object.
    val topBarHeightPxExpanded = expandedHeight.dpToPx()
    val topBarHeightPxCollapsed = collapsedHeight.dpToPx()
    // The apply block writes backgroundIsTonal into scrollable on every composition. A change in
    // that flag alone is not a key, so the restored or remembered instance would otherwise keep
    // its old value.
    return rememberSaveable(topBarHeightPxExpanded, topBarHeightPxCollapsed, saver = CollapsingHeightState.stateSaver) {
        CollapsingHeightState(
            topBarHeightPxExpanded,
            topBarHeightPxCollapsed,
            backgroundIsTonal
        )
    }.apply { scrollable = backgroundIsTonal }
}

/**
 * Creates and remembers a [TopBarScrollBehavior] for a top bar that has no scrolling behaviour.
 */
@Composable
fun rememberNormalScrollBehaviour(
    collapsedHeight: Dp = TopBarDefaults.CollapsedHeight
): TopBarScrollBehavior {
    // Only the collapsed height is passed in, and it is the single rememberSaveable key.
    val topBarHeightPx = collapsedHeight.dpToPx()
    return rememberSaveable(topBarHeightPx, saver = CollapsingHeaderState.Saver) {
        CollapsingHeaderState(
            collapsedHeight = topBarHeightPx
        )
    }
}

/**
 * A new TopBarActionItem is built whenever any of the five arguments differs from the previous
 * composition, onClick included. Otherwise the same instance is returned.
 */
@Composable
fun rememberTopBarActionItem(
    icon: IconSource,
    title: String,
    visibility: ActionVisibility = ActionVisibility.IfRoom,
    type: ActionType = ActionType.IconAndText,
    onClick: () -> Unit
): TopBarActionItem = remember(icon, title, visibility, type, onClick) {
    TopBarActionItem(
        icon = icon,
        title = title,
        visibility = visibility,
        type = type,
        onClick = onClick
    )
}

/**
 * Computes an elevation for the top bar from its collapsed fraction.
 *
 * @param elevationCalculator - converts the collapsed fraction to an elevation
 */
@Composable
fun TopBarScrollBehavior.topBarElevation(elevationCalculator: ElevationCalculator = TopBarDefaults.Elevation): Dp
    = remember(collapsedFraction) { mutableStateOf(Dp(elevationCalculator.plus(collapsedFraction))) }.value

/**
 * Computes an elevation for the top bar based on whether the underlying scroll container has been scrolled.
 *
 * @param noScroll - The value of the elevation in case the scroll container has not been scrolled
 * @param scrolled - The value of the elevation in case the scroll container has been scrolled
 */
@Composable
fun ScrollState.topBarElevation(
    noScroll: Dp = TopBarDefaults.NoInset,
    scrolled: Dp = TopBarDefaults.ScrolledElevation
): Dp {
    // Animates toward noScroll only while the scroll position is exactly 0. Any positive offset
    // targets scrolled.
    return animateDpAsState(
        targetValue = if (value == 0) noScroll else scrolled,
        label = "ScrollTopBarElevation"
    ).value
}

/**
 * Picks the scrolled elevation once the list has moved at all. That happens either when the first
 * item is scrolled by a pixel or when a later item has become the first visible one.
 */
@Composable
fun LazyListState.topBarElevation(
    noScroll: Dp = TopBarDefaults.NoInset,
    scrolled: Dp = TopBarDefaults.ScrolledElevation
): Dp {
    // Wrapped in derivedStateOf so the remember below is re-keyed only when this Boolean flips,
    // not on each index change.
    val isFirstItemVisible by remember { derivedStateOf { firstVisibleItemIndex == 0 } }
    // Past the first item the list always counts as scrolled
    val isScrolledPastFirstItem by remember(isFirstItemVisible) {
        // While the first item is visible, only its pixel offset decides. Once it has scrolled
        // out, the constant true state avoids tracking an offset that no longer matters.
        if (isFirstItemVisible) {
            derivedStateOf { firstVisibleItemScrollOffset > 0 }
        } else {
            mutableStateOf(true)
        }
    }

    return animateDpAsState(
        targetValue = if (isScrolledPastFirstItem) scrolled else noScroll,
        label = "LazyListTopBarElevation"
    ).value
}

/**
 * ScrollState.maxValue is 0 when the content fits the viewport, so any positive value means there
 * is room to scroll.
 */
fun ScrollState.canScrollVertically(): Boolean {
    return maxValue > 0
}

/**
 * Core layout shared by the public overloads. It has three slots (navigation icon, actions,
 * title), each tagged with a TopBarLayoutId and positioned by a custom MeasurePolicy, plus an
 * optional full-width bottomContent stacked under it.
 */
@Composable
private fun TopBar(
    title: @Composable (Float) -> Unit,
    modifier: ColumnModifier = ColumnModifier,
    scrollBehaviour: TopBarScrollBehavior,
    navigationIcon: (@Composable () -> Unit)? = null,
    actions: (@Composable AppRowScope.() -> Unit)? = null,
    bottomContent: (@Composable () -> Unit)? = null,
    navigationIconStartPadding: Dp = TopBarDefaults.NavigationIconStartPadding,
    titleStartPadding: Dp = TopBarDefaults.TopBarStartPadding,
    actionsEndPadding: Dp = TopBarDefaults.TopBarEndPadding,
    elevation: Dp = Dp.Unspecified
) {
    val expandedHeight = scrollBehaviour.maxHeightPx
    val collapsedHeight = scrollBehaviour.minHeightPx
    val collapsedFraction = scrollBehaviour.collapsedFraction
    // The current bar height in pixels. With expandedHeight 300, collapsedHeight 150 and
    // collapsedFraction 0.5, it is 225.
    val topBarHeight = lerpFloat(expandedHeight, collapsedHeight, collapsedFraction)

    val shadowModifier = ColumnModifier.graphicsLayer {
        // An unspecified elevation casts no shadow instead of being converted to pixels.
        shadowElevation = if (elevation == Dp.Unspecified) 0f else elevation.toPx()
    }
    // A surface background is painted only in the light theme. In the dark theme the modifier
    // keeps just the shadow layer.
    val backgroundModifier = if (!AppTheme.colors.isDark()) shadowModifier.background(surfaceColor()) else shadowModifier
    val elevatedModifier =
        if (AppTheme.colors.supportsTonalElevation) backgroundModifier.setElevationAndTonalBackground(elevation) else backgroundModifier

    // zIndex(Float.MAX_VALUE) draws the bar above its siblings in the same parent, such as content
    // scrolled underneath it.
    AppColumn(
        modifier = elevatedModifier.zIndex(Float.MAX_VALUE).then(modifier)
    ) {
        // The keys include collapsedFraction and topBarHeight, which change on each scroll frame,
        // so the policy is rebuilt as the bar collapses.
        val measurePolicy = remember(
            collapsedHeight,
            actionsEndPadding,
            titleStartPadding,
            collapsedFraction,
            navigationIconStartPadding,
            expandedHeight,
            topBarHeight
        ) {
            MeasurePolicy { measurables, constraints ->
                val remaining = measurables.toMutableList()
                // Minimum sizes are dropped so each child can measure smaller than the bar.
                val looseConstraints = constraints.copy(minWidth = 0, minHeight = 0)
                // removeByLayoutId takes each slot out of the working list, so every child is
                // measured at most once and a missing slot gives a null placeable.
                val dismissPlaceable = removeByLayoutId(remaining, TopBarLayoutId.DismissButton)?.measure(looseConstraints)
                val actionsPlaceable = removeByLayoutId(remaining, TopBarLayoutId.ActionButtons)?.measure(looseConstraints)
                val navigationStartPx = navigationIconStartPadding.roundToPx()
                val actionsEndPx = actionsEndPadding.roundToPx()
                val dismissWidth = dismissPlaceable?.width ?: 0
                val actionsWidth = actionsPlaceable?.width ?: 0
                // The title moves next to the navigation icon while the bar collapses
                val titleX = lerpFloat(
                    titleStartPadding.toPx(),
                    (navigationStartPx + dismissWidth) + titleStartPadding.toPx(),
                    collapsedFraction
                ).roundToInt()
                // The title gets only the width left between its x and the actions. This is
                // clamped to 0 on narrow bars so measure never receives a negative maximum.
                val titleMaxWidth = (constraints.maxWidth - titleX - actionsWidth - actionsEndPx).coerceAtLeast(0)
                val titlePlaceable = removeByLayoutId(remaining, TopBarLayoutId.Title)
                    ?.measure(looseConstraints.copy(maxWidth = titleMaxWidth))

                // The layout height follows the interpolated height, so the bar shrinks with the
                // scroll.
                layout(constraints.maxWidth, topBarHeight.roundToInt()) {
                    dismissPlaceable?.let {
                        // The navigation icon is centred inside the collapsed band at the top.
                        // With collapsedHeight 150 and an icon 48 tall, y = 51.
                        it.placeRelative(navigationStartPx, ((collapsedHeight - it.height) / 2).roundToInt())
                    }
                    // The actions are right-aligned inside actionsEndPadding and centred in the
                    // same collapsed band as the icon.
                    actionsPlaceable?.let {
                        it.placeRelative(
                            constraints.maxWidth - actionsWidth - actionsEndPx,
                            ((collapsedHeight - it.height) / 2).roundToInt()
                        )
                    }
                    titlePlaceable?.let {
                        // Collapsed, the title is centred in the collapsed band. Expanded, its
                        // bottom sits on the bottom of the expanded height. With heights 300/150,
                        // a 60px title and fraction 0.5: expandedY 240, collapsedY 45, so y rounds
                        // 142.5 up to 143.
                        val collapsedY = (collapsedHeight - it.height) / 2
                        val expandedY = expandedHeight - it.height
                        it.placeRelative(titleX, lerpFloat(expandedY, collapsedY, collapsedFraction).roundToInt())
                    }
                }
            }
        }

        Layout(
            content = {
                if (navigationIcon != null) {
                    // The navigation icon is wrapped so its padding is counted in the placeable
                    // width that shifts the collapsed title.
                    AppBox(
                        modifier = BoxModifier
                            .layoutId(TopBarLayoutId.DismissButton)
                            .padding(start = AppTheme.spacing.large, end = AppTheme.spacing.small)
                    ) {
                        navigationIcon()
                    }
                }
                if (actions != null) {
                    // The row is exactly the collapsed height, so its vertically centred actions
                    // line up with the navigation icon.
                    AppRow(
                        modifier = RowModifier
                            .height(collapsedHeight.pxToDp())
                            .layoutId(TopBarLayoutId.ActionButtons),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        actions()
                    }
                }
                AppBox(modifier = BoxModifier.layoutId(TopBarLayoutId.Title)) {
                    // The title lambda receives the fraction so it can change its own appearance
                    // as the bar collapses.
                    title(collapsedFraction)
                }
            },
            measurePolicy = measurePolicy
        )

        // The bottom content sits below the measured header, so it stays outside the interpolated
        // height.
        if (bottomContent != null) {
            AppBox(modifier = BoxModifier.fillMaxWidth()) {
                bottomContent()
            }
        }
    }
}

/**
 * Top bar with a title, an optional subtitle, a navigation icon and action items.
 *
 * @param modifier - the top bar's modifier
 * @param title - the top bar's title
 * @param subtitle - the top bar's subtitle
 * @param scrollBehaviour - behaviour that drives the top bar's height from the scroll position
 * @param navigationIcon - the top bar's navigation icon
 * @param actions - the [TopBarActionItem]s shown in the top bar
 * @param bottomContent - content shown below the top bar's header
 * @param elevation - the top bar's elevation
 */
@Composable
fun TopBar(
    modifier: ColumnModifier = ColumnModifier,
    title: String? = null,
    subtitle: String? = null,
    scrollBehaviour: TopBarScrollBehavior,
    navigationIcon: TopBarNavigationIcon? = null,
    actions: ImmutableList<TopBarActionItem> = persistentListOf(),
    bottomContent: (@Composable () -> Unit)? = null,
    elevation: Dp = Dp.Unspecified
) = TopBar(
    title = { collapsedFraction -> TopBarTitle(title, subtitle, collapsedFraction) },
    modifier = modifier,
    scrollBehaviour = scrollBehaviour,
    navigationIcon = navigationIcon?.content,
    actions = { TopBarActionContent(actions) },
    bottomContent = bottomContent,
    titleStartPadding = TopBarDefaults.TopBarStartPadding,
    actionsEndPadding = TopBarDefaults.TopBarEndPadding,
    elevation = elevation
)

/** [TopBar] with [navigationItems] and one action, untitled; [topBarElevation] in dp. */
@Composable
internal fun TopBar(
    modifier: ui.modifier.ModifierWrapper,
    scrollBehavior: TopBarScrollBehavior,
    actions: ButtonStyles,
    navigationItems: ImmutableList<NavigationItem>,
    topBarElevation: Float,
) = TopBar(
    title = {},
    modifier = ColumnModifier.thenModifier(modifier),
    scrollBehaviour = scrollBehavior,
    navigationIcon = { navigationItems.forEach { it.icon.dismissButton(it.onClick) } },
    actions = { actions.content() },
    elevation = Dp(topBarElevation),
)

/**
 * Page scaffold: a full-size column with a background whose nested scroll events feed the scroll
 * behaviour, followed by the bar and then the page content.
 */
@Composable
fun TopBarLayout(
    elevation: Dp,
    modifier: ColumnModifier = ColumnModifier.wrapContentHeight(),
    title: String? = null,
    subtitle: String? = null,
    scrollBehaviour: TopBarScrollBehavior = rememberNormalScrollBehaviour(),
    navigationIcon: TopBarNavigationIcon? = null,
    actions: ImmutableList<TopBarActionItem> = persistentListOf(),
    bottomContent: (@Composable () -> Unit)? = null,
    backgroundColor: Color = AppTheme.colors.background.base,
    content: @Composable AppColumnScope.() -> Unit
) {
    AppColumn(
        modifier = ColumnModifier
            .fillMaxSize()
            .background(backgroundColor)
            .nestedScroll(scrollBehaviour.nestedScrollConnection)
    ) {
        // The modifier argument goes to the top bar, not to the surrounding column.
        TopBar(modifier, title, subtitle, scrollBehaviour, navigationIcon, actions, bottomContent, elevation)
        content()
    }
}

/**
 * The shared dropdownState links the measure policy, which records which actions did not fit, to
 * the dropdown composable that lists them.
 */
@Composable
private fun TopBarActionContent(actions: ImmutableList<TopBarActionItem>) {
    // Remembered once, so the list of hidden items persists across recompositions while the policy
    // keeps overwriting it.
    val dropdownState = remember { mutableStateOf(TopBarDropdownState()) }

    Layout(
        content = {
            TopBarActionContentDropdown(dropdownState.value)
            TopBarActionContentItems(actions)
        },
        measurePolicy = actionContentMeasurePolicy(dropdownState)
    )
    // A fixed spacer after the actions, added on top of the bar's actionsEndPadding.
    HorizontalSpacer(width = AppTheme.spacing.medium)
}

/**
 * The overflow button. It toggles its own remembered expanded flag on click and shows
 * dropdownItems.items in the menu.
 */
@Composable
private fun TopBarActionContentDropdown(dropdownItems: TopBarDropdownState) {
    val dropdownState = rememberDropdownState()
    val interactionSource = remember { MutableInteractionSource() }
    // An unbounded ripple lets the feedback spread past the box's bounds, using the large spacing
    // as its radius.
    val indication = rememberRipple(bounded = false, radius = AppTheme.spacing.large)

    AppBox(
        modifier = BoxModifier
            .clickable(
                interactionSource = interactionSource,
                indication = indication,
                onClick = { dropdownState.isExpanded = !dropdownState.isExpanded }
            )
            .fillMaxHeight()
            .padding(horizontal = AppTheme.spacing.medium)
            .layoutId(TopBarActionItemLayoutId.Dropdown),
        contentAlignment = Alignment.Center
    ) {
        AppIcon(
            icon = AppTheme.icons.general.getMoreIcon,
            size = IconSize.Medium,
            color = IconSet.Primary,
            contentDescription = null
        )
        // Lists the action items that did not fit into the top bar
        AppDropdownMenu(
            state = dropdownState,
            onDismissRequest = { dropdownState.isExpanded = false },
            offset = DpOffset(-AppTheme.spacing.medium, AppTheme.spacing.medium),
            shape = AppTheme.shapes.small
        ) {
            // Each hidden item becomes a text button that closes the menu before running the
            // item's onClick.
            dropdownItems.items.forEach { item ->
                button(
                    onClick = {
                        dropdownState.isExpanded = false
                        item.onClick()
                    },
                    text = item.title,
                    variation = ButtonVariation.Text,
                    leadingIcon = item.icon
                )
            }
        }
    }
}

/**
 * Every action is composed here, including ones whose visibility is Never.
 * actionContentMeasurePolicy decides which of them are actually placed.
 */
@Composable
private fun TopBarActionContentItems(actions: ImmutableList<TopBarActionItem>) {
    for (item in actions) {
        // The Regular layout id carries the item itself, which lets the measure policy read the
        // item's visibility back from the measurable or placeable.
        AppBox(
            modifier = BoxModifier
                .padding(horizontal = AppTheme.spacing.medium)
                .layoutId(TopBarActionItemLayoutId.Regular(item))
        ) {
            // The action type only chooses how the item is drawn: icon only, text only, or a text
            // button with a leading icon.
            when (item.type) {
                ActionType.IconOnly -> {
                    val interactionSource = remember { MutableInteractionSource() }
                    AppBox(
                        modifier = BoxModifier.clickable(
                            interactionSource = interactionSource,
                            indication = rememberRipple(bounded = false, radius = AppTheme.spacing.large),
                            onClick = item.onClick
                        )
                    ) {
                        // An icon-only action uses its title as the content description, because
                        // no text is shown.
                        AppIcon(
                            icon = item.icon,
                            size = IconSize.Medium,
                            color = IconSet.Primary,
                            contentDescription = item.title
                        )
                    }
                }
                ActionType.TextOnly -> {
                    button(
                        onClick = item.onClick,
                        text = item.title,
                        variation = ButtonVariation.Text
                    )
                }
                ActionType.IconAndText -> {
                    button(
                        onClick = item.onClick,
                        text = item.title,
                        variation = ButtonVariation.Text,
                        leadingIcon = item.icon
                    )
                }
            }
        }
    }
}

@Composable
internal fun TopBarDismissButton(
    icon: IconSource,
    onDismiss: () -> Unit
) {
    // Fills the bar's height, and its content description comes from a string resource instead of
    // the caller.
    AppIconButton(
        onClick = onDismiss,
        modifier = IconButtonModifier.fillMaxHeight(),
        size = IconSize.Medium,
        icon = icon,
        color = IconSet.Primary,
        contentDescription = stringRes(R.string.app_back_default)
    )
}

@Composable
private fun TopBarTitle(
    title: String?,
    subtitle: String?,
    collapsedFraction: Float,
    titleStyle: AppTextStyle = TopBarDefaults.TitleStyle
) {
    AppColumn(
        modifier = ColumnModifier.padding(vertical = AppTheme.spacing.medium)
    ) {
        if (title != null) {
            // The title is scaled up while the top bar is expanded
            val scale = remember(collapsedFraction) { 2 - collapsedFraction }
            AppText(
                text = title,
                modifier = TextModifier.graphicsLayer {
                    scaleX = scale
                    scaleY = scale
                },
                style = titleStyle,
                maxLines = 1
            )
        }
        if (subtitle != null) {
            AppText(
                text = subtitle,
                style = subtitleStyle(AppTheme.typography.body)
            )
        }
    }
}

/**
 * Mutates the given list. It removes and returns the first child with a matching id, or returns
 * null and leaves the list unchanged when none matches.
 */
internal fun removeByLayoutId(measurables: MutableList<Measurable>, layoutId: TopBarLayoutId): Measurable? {
    val measurable = measurables.firstOrNull { it.layoutId == layoutId }
    if (measurable != null) {
        measurables.remove(measurable)
    }
    return measurable
}

private fun Placeable.parentLayoutId(): Any? {
    // Returns null when the placeable has no LayoutIdParentData.
    return (parentData as? LayoutIdParentData)?.layoutId
}

private fun Measurable.actionItem(): TopBarActionItem {
    // This is an unchecked cast, so it throws a ClassCastException for a measurable whose id is
    // not Regular. Callers use it only on filtered regular items.
    return (layoutId as TopBarActionItemLayoutId.Regular).item
}

private fun Placeable.placedActionItem(): TopBarActionItem {
    // Also an unchecked cast, valid only for placeables measured from regular items.
    return (parentLayoutId() as TopBarActionItemLayoutId.Regular).item
}

/**
 * Places as many action items as fit from the right, and moves the rest into the dropdown.
 */
private fun actionContentMeasurePolicy(dropdownState: MutableState<TopBarDropdownState>) =
    MeasurePolicy { measurables, constraints ->
        val dropdownMeasurable = measurables.first { it.layoutId is TopBarActionItemLayoutId.Dropdown }
        // The dropdown is always measured, because its width is used in the fitting checks even
        // when it ends up not placed.
        val dropdownPlaceable = dropdownMeasurable.measure(constraints)
        val regularMeasurables = measurables.filter { it.layoutId is TopBarActionItemLayoutId.Regular }
        // Every child has to be either the dropdown or a regular item
        if (measurables.size != (regularMeasurables + dropdownMeasurable).size) {
            // Any child that is neither the dropdown nor a Regular item makes the counts differ,
            // which is reported as an IllegalStateException.
            throw IllegalStateException()
        }

        // Never items are dropped up front. They always end up in the hidden list and therefore in
        // the menu.
        var visibleMeasurables = regularMeasurables.filter { it.actionItem().visibility != ActionVisibility.Never }
        // With more than three candidates, trailing non-Always items are removed until only two
        // remain or every remaining item is Always. For example, five IfRoom items shrink to the
        // first two, while four Always items all stay.
        if (visibleMeasurables.size > 3) {
            var done = false
            while (visibleMeasurables.size > 2 && !done) {
                val removable = visibleMeasurables.lastOrNull { it.actionItem().visibility != ActionVisibility.Always }
                if (removable != null) {
                    visibleMeasurables = visibleMeasurables - removable
                } else {
                    done = true
                }
            }
        }

        // The width starts as the sum of the kept items, with the dropdown's width added only if
        // something was already left out.
        var placeables = visibleMeasurables.map { it.measure(constraints) }
        val itemsWidth = placeables.sumOf { it.measuredWidth }
        var totalWidth =
            if (regularMeasurables.size > visibleMeasurables.size) itemsWidth + dropdownPlaceable.measuredWidth else itemsWidth

        // While the total exceeds both the dropdown's own width and the available width, the last
        // non-Always item is dropped. If only Always items are left, the last one is dropped
        // instead. From then on, the dropdown's width is always counted.
        while (totalWidth > dropdownPlaceable.width && totalWidth > constraints.maxWidth) {
            val removable = placeables.lastOrNull { it.placedActionItem().visibility != ActionVisibility.Always }
            placeables = if (removable != null) placeables - removable else placeables.dropLast(1)
            totalWidth = placeables.sumOf { it.measuredWidth } + dropdownPlaceable.measuredWidth
        }

        // The hidden items are every regular item with no remaining placeable, including Never
        // items and those removed in either trimming pass.
        val hiddenMeasurables = regularMeasurables.filter { measurable ->
            placeables.firstOrNull { it.parentLayoutId() == measurable.layoutId } == null
        }
        // Writing this during measurement is what feeds the dropdown's menu list.
        dropdownState.value = dropdownState.value.copy(
            items = hiddenMeasurables.map { it.actionItem() }.toImmutableList()
        )

        val reversedPlaceables = placeables.reversed()
        // The dropdown is placed only when at least one item is hidden. Being first in this list,
        // it lands at the right edge.
        val placeablesToPlace =
            if (hiddenMeasurables.isNotEmpty()) listOf(dropdownPlaceable) + reversedPlaceables else reversedPlaceables

        layout(totalWidth, constraints.maxHeight) {
            // The loop walks from the right edge leftward, so the items keep their original
            // left-to-right order with the dropdown after them. Each item is centred vertically in
            // the maximum height.
            var x = totalWidth
            placeablesToPlace.forEach { placeable ->
                x -= placeable.width
                placeable.placeRelative(x, (constraints.maxHeight - placeable.height) / 2)
            }
        }
    }
