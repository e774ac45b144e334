/*
 * Draws a themed radio button on a Canvas. It has an outer ring stroked in the state color and,
 * when selected, a filled inner dot whose radius animates over 100 ms. HtgRadioButton remembers an
 * HtgRadioButtonColors, paints a circular background from it, then delegates to the private
 * RadioButton. That function reads its colors for the enabled and selected state. It adds click
 * handling only when onClick is given.
 */
@file:Suppress("DEPRECATION_ERROR")

package ui.theme.component

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.RadioButtonColors
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.Role
import ui.theme.AppTheme as HtgTheme

/**
 * Without a provider higher in the tree, readers get a group with no selection and no callback.
 */
private val LocalRadioButtonGroup = compositionLocalOf { HtgRadioButtonGroup() }

@Composable
fun HtgRadioButton(
    selected: Boolean,
    enabled: Boolean = true,
    onClick: (() -> Unit)? = null
) {
    // The colors object is created once and kept across recompositions.
    val colors by remember { mutableStateOf(HtgRadioButtonColors()) }

    RadioButton(
        selected = selected,
        onClick = onClick,
        modifier = Modifier.background(colors.getRadioBackgroundColor(), shape = CircleShape),
        enabled = enabled,
        colors = colors
    )
}

@Composable
private fun RadioButton(
    selected: Boolean,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    colors: RadioButtonColors = RadioButtonDefaults.colors()
) {
    // The target radius switches between half of selectedDiameter and unselectedRadius, so
    // toggling animates the dot growing or shrinking.
    val dotRadius = animateDpAsState(
        targetValue = when {
            selected -> HtgTheme.spacing.selectedDiameter / 2
            else -> HtgTheme.spacing.unselectedRadius
        },
        animationSpec = tween(durationMillis = 100)
    )

    val radioColor = colors.radioColor(enabled = enabled, selected = selected)

    // Without onClick, the canvas gets no click handling, ripple or radio semantics role.
    val selectableModifier =
        if (onClick != null) {
            Modifier.selectable(
                selected = selected,
                onClick = onClick,
                enabled = enabled,
                role = Role.RadioButton,
                interactionSource = interactionSource,
                indication = rememberRipple(
                    bounded = false,
                    radius = HtgTheme.spacing.radioSize
                )
            )
        } else {
            Modifier
        }

    val radioSize = HtgTheme.spacing.radioSize
    val radiusSized = radioSize / 2
    val strokeWidth = HtgTheme.spacing.strokeWidth
    val unselectedRadius = HtgTheme.spacing.unselectedRadius

    // wrapContentSize before requiredSize centers a box of exactly radioSize even when the parent
    // constraints are larger or smaller.
    Canvas(
        modifier
            .then(selectableModifier)
            .wrapContentSize(Alignment.Center)
            .requiredSize(radioSize)
    ) {
        // Subtracting half the stroke keeps the ring inside the canvas. For example, radioSize
        // 20dp with strokeWidth 2dp gives a 9dp radius, so the stroke spans 8dp to 10dp.
        val strokeRadius = strokeWidth.toPx()
        drawCircle(
            radioColor.value,
            radiusSized.toPx() - strokeRadius / 2,
            style = Stroke(strokeRadius)
        )
        // The dot is drawn only while the animated radius is above unselectedRadius. At rest in
        // the unselected state only the ring shows, and a shrinking dot vanishes once it reaches
        // that radius.
        if (dotRadius.value > unselectedRadius) {
            drawCircle(
                radioColor.value,
                dotRadius.value.toPx() - strokeRadius / 2,
                style = Fill
            )
        }
    }
}
