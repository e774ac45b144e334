/*
 * Builds radio-button UI: a row that pairs a radio button with an optional icon and label, and a
 * group that publishes its current value and selection callback through a composition local for
 * the content inside it. RadioButtonRow fades the icon and text when disabled. It makes the whole
 * row clickable only when it is enabled and has a handler. The group runs its content against a
 * remembered scope object.
 */
package ui.shared.composition

import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import ui.modifier.ChainableModifier
import ui.modifier.clickableSimple
import ui.modifier.thenModifier
import app.ui.modifier.AppRow
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.CardComposables
import ui.theme.component.ComponentSize
import ui.theme.component.HtgRadioButton
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgText
import ui.theme.component.IconSet
import ui.theme.foundation.getFaded
import icons.IconProvider

@Composable
fun RadioButtonModifierScope.CompositionRadioButton(
    radioButton: Any,
    modifier: ChainableModifier = ChainableModifier,
    text: String? = null,
    icon: IconProvider? = null,
    enabled: Boolean = true,
) {
    // Delegates to the scope's own radio button
    CompositionRadioButton(radioButton, modifier, text, icon, enabled)
}

@Composable
fun RadioButtonRow(
    selected: Boolean,
    modifier: ChainableModifier = ChainableModifier,
    text: String? = null,
    icon: IconProvider? = null,
    enabled: Boolean = true,
    onClick: (() -> Unit)? = null,
) {

    // The row gets a click handler only when enabled and onClick is non-null; the radio button
    // itself always receives onClick. The caller's modifier is chained after the clickable one.
    AppRow(
        modifier = (
            if (enabled && onClick != null) {
                ChainableModifier.clickableSimple(onClick = onClick)
            } else {
                ChainableModifier
            }
            )
            .thenModifier(modifier),
        verticalAlignment = Alignment.CenterVertically,
    ) {

        HtgRadioButton(
            selected = selected,
            enabled = enabled,
            onClick = onClick
        )

        // The icon and the text each bring their own leading small spacer, so with neither the row
        // holds only the radio button.
        if (icon != null) {
            HtgSpacer(width = HtgTheme.spacing.small)
            CardComposables.Icon(
                icon = icon,
                size = ComponentSize.Medium16,
                set = if (enabled) {
                    IconSet.Primary
                } else {
                    IconSet.Secondary
                },
                null
            )
        }

        if (text != null) {
            HtgSpacer(width = HtgTheme.spacing.small)
            HtgText(
                text = text,
                style = if (enabled) {
                    HtgTheme.fonts.body
                } else {
                    HtgTheme.fonts.body.getFaded()
                }
            )
        }

    }
}

/**
 * Reads outside any group get a RadioGroupValue built with no arguments.
 */
val LocalRadioButtonGroup = compositionLocalOf { RadioGroupValue<Any?>() }

@Composable
fun CompositionRadioButtonGroup(
    groupValue: Any?,
    onSelected: ((Any?) -> Unit)? = null,
    content: @Composable (CompositionRadioGroupScope.() -> Unit),
) {
    // Each composition of the group builds and provides a fresh snapshot from the current
    // groupValue and onSelected.
    CompositionLocalProvider(
        LocalRadioButtonGroup provides RadioGroupValue<Any?>(
            groupValue = groupValue,
            onSelected = onSelected
        ).snapshot()
    ) {

        // remember keeps one scope instance across recompositions, so content always runs with the
        // same receiver.
        val stableScope = remember {
            CompositionRadioGroupScopeImpl()
        }

        stableScope.content()
    }

}
