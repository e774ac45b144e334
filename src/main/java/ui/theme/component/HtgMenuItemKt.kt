/*
 * Builds a menu row with two parts: the leading part holds an optional icon, a title and an
 * optional subtitle, and the trailing part holds optional notification text and a control picked
 * from UiControlState. The clickable flag decides whether a click handler is attached and switches
 * every part between normal and faded or disabled styling. HtgMenuItemWithText wraps its strings
 * in AnnotatedText and delegates to HtgMenuItem. The two remember helpers build NotificationText
 * values that stay cached while their value and selected arguments are unchanged.
 */
package ui.theme.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.Layout
import app.ui.modifier.ColumnModifier
import app.ui.modifier.HtgBox
import app.ui.modifier.HtgColumn
import app.ui.modifier.HtgRow
import app.ui.modifier.ModifierImpl
import app.ui.modifier.RowModifier
import icons.general.getAngleRightMediumIcon
import theme.shared.annotatedstring.AnnotatedText
import ui.theme.AppTheme as HtgTheme
import ui.theme.foundation.getFaded
import ui.modifier.ChainableModifier
import ui.modifier.alpha
import ui.modifier.clickable
import ui.modifier.fillMaxSize
import ui.modifier.fillMaxWidth
import ui.modifier.padding
import ui.modifier.then
import androidx.compose.foundation.layout.Arrangement

@Composable
fun HtgMenuItem(
    onClick: () -> Unit,
    title: AnnotatedText,
    type: UiControlState,
    modifier: ModifierImpl = ModifierImpl.instance,
    clickable: Boolean = true,
    subtitle: AnnotatedText? = null,
    icon: (@Composable () -> Unit)? = null,
    notification: NotificationText? = null
) {
    val baseModifier = ModifierImpl.instance.fillMaxWidth()
    // When clickable is false, no click handler is attached, so onClick is never called from this
    // row even though the parameter is required.
    val modifierWithClickable = if (clickable) {
        baseModifier.clickable(onClick = onClick)
    } else {
        baseModifier
    }

    // The built-in modifier chain comes first, the caller's modifier is chained after it, and
    // medium vertical padding is applied last.
    HtgBox(
        modifier = modifierWithClickable.then(modifier).padding(vertical = HtgTheme.spacing.medium),
    ) {
        // Both rows are placed by the menu item's own measure policy.
        Layout(
            content = {
                HtgRow(
                    modifier = ChainableModifier.DEFAULT.fillMaxSize(),
                    horizontal = Arrangement.Start,
                    vertical = Alignment.CenterVertically
                ) {
                    // Without an icon, neither the box nor the medium spacer is emitted, so the
                    // title starts at the row's leading edge. A non-clickable icon is drawn at 0.6
                    // alpha.
                    if (icon != null) {
                        HtgBox(
                            modifier = ModifierImpl.instance.alpha(if (clickable) 1.0f else 0.6f)
                        ) { icon() }
                        HtgSpacer(width = HtgTheme.spacing.medium)
                    }
                    HtgColumn {
                        HtgText(
                            text = title,
                            style = if (clickable) HtgTheme.fonts.body else HtgTheme.fonts.body.getFaded()
                        )
                        // The small spacer is added only together with the subtitle, so a row
                        // without one has no gap under the title. The caption uses the secondary
                        // text colour, or the disabled colour when the row is not clickable.
                        if (subtitle != null) {
                            HtgSpacer(height = HtgTheme.spacing.small)
                            HtgText(
                                text = subtitle,
                                style = HtgTheme.fonts.caption.withColor(
                                    if (clickable) {
                                        HtgTheme.colors.text.secondary
                                    } else {
                                        HtgTheme.colors.text.disabled
                                    }
                                )
                            )
                        }
                    }
                }
                HtgRow(
                    modifier = ChainableModifier.DEFAULT.fillMaxSize(),
                    horizontal = Arrangement.End,
                    vertical = Alignment.CenterVertically
                ) {
                    // For a null notification nothing is emitted before the control. When the dot
                    // is visible, it gets the clickable flag and sits before the text. The text
                    // column has a weight of 1f, and a small spacer separates it from the control.
                    notification?.let {
                        if (it.isNotificationDotVisible) {
                            HtgNotificationDot(clickable)
                            HtgSpacer(width = HtgTheme.spacing.small)
                        }
                        HtgColumn(
                            modifier = ColumnModifier.weight(1f)
                        ) {
                            HtgText(
                                text = it.toAnnotatedString(),
                                style = HtgTheme.fonts.body.withColor(
                                    if (clickable) HtgTheme.colors.text.secondary else HtgTheme.colors.text.disabled
                                ),
                            )
                        }
                        HtgSpacer(width = HtgTheme.spacing.small)
                    }

                    // Switch and RadioButton are passed clickable as their enabled or
                    // selected-state flag, and no callback of their own; only the row's onClick is
                    // wired here. Navigation shows a small right-angle icon that uses the Disabled
                    // set when the row is not clickable. Any other state draws no control.
                    when (type) {
                        is UiControlState.Switch -> {
                            HtgSwitch(checked = type.isChecked, enabled = clickable)
                        }

                        is UiControlState.RadioButton -> {
                            HtgRadioButton(type.isSelected, clickable)
                        }

                        is UiControlState.Navigation -> {
                            HtgIcon(
                                HtgTheme.icons.general.getAngleRightMediumIcon,
                                HtgIconSize.Small,
                                if (clickable) IconSet.Default else IconSet.Disabled
                            )
                        }

                        else -> {}
                    }
                }
            },
            measurePolicy = TwoPaneMeasurePolicy,
        )
    }
}

@Composable
fun HtgMenuItemWithText(
    onClick: () -> Unit,
    title: String,
    type: UiControlState,
    modifier: ModifierImpl = ModifierImpl.instance,
    clickable: Boolean = true,
    subtitle: String? = null,
    icon: (@Composable () -> Unit)? = null,
    notification: NotificationText? = null,
) {
    HtgMenuItem(
        onClick = onClick,
        title = AnnotatedText(title),
        type = type,
        modifier = modifier,
        clickable = clickable,
        subtitle = subtitle?.let { AnnotatedText(it) },
        icon = icon,
        notification = notification,
    )
}

@Composable
fun rememberHtgMenuItemSelectedValue(
    value: AnnotatedText,
    selected: Boolean = false
): NotificationText = remember(value, selected) {
    NotificationText.AnnotatedNotificationText(value, selected)
}

@Composable
fun rememberHtgMenuItemSelectedString(
    value: String,
    selected: Boolean = false
): NotificationText = remember(value, selected) {
    NotificationText.PlainNotificationText(value, selected)
}
