/*
 * Holds composable content as top-level lambda values, so each composition reuses the same lambda
 * instances. previewLambda is the entry point: a 50 dp padded box holds overlayLambda, which puts
 * captionLambda in a column. captionLambda shows WheelOfFortune with six labels and three brand
 * colors, plus buttons that set or clear the selected label. wheelContentLambda and columnLambda
 * are separate box-scope pieces, one showing a progress indicator and one showing an icon.
 */
package app.fortune

import icons.groups.GeneralIcons
import app.ui.modifier.BoxScopeWrapper
import app.ui.modifier.HtgBox
import app.ui.modifier.HtgColumn
import app.ui.modifier.HtgColumnScope
import app.ui.modifier.ModifierImpl
import icons.general.OffersCollector
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import ui.icons.toIconSource
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.ComponentSize
import ui.theme.component.HtgIcon
import ui.theme.component.HtgProgressIndicator
import ui.theme.component.HtgSpacer
import ui.theme.component.IconSet
import ui.theme.component.button

private val boxContentLambda: @Composable BoxScopeWrapper.() -> Unit = {
    HtgProgressIndicator()
}

/**
 * aspectRatio(1f) keeps the box square at whatever width it gets, below a large top padding, with
 * the spinner centred.
 */
internal val wheelContentLambda: @Composable BoxScopeWrapper.() -> Unit = {
    HtgBox(
        modifier = ModifierImpl.padding(
            top = HtgTheme.spacing.large
        ).aspectRatio(1f),
        contentAlignment = Alignment.Center,
        content = boxContentLambda
    )
}

/**
 * Draws only the offers collector icon at Large20 size with the primary icon set.
 */
internal val columnLambda: @Composable BoxScopeWrapper.() -> Unit = {
    HtgIcon(
        GeneralIcons.OffersCollector.toIconSource(),
        ComponentSize.Large20,
        IconSet.PRIMARY
    )
}

/**
 * The labels are passed in the listed order, so "6" comes before "5" on the wheel.
 */
private val captionLambda: @Composable HtgColumnScope.() -> Unit = {

    val initialList = listOf(
        "Item 11232",
        "Item 2",
        "Item 3",
        "4",
        "6",
        "5",
    )
    val colors = listOf(
        HtgTheme.colors.brand.primary,
        HtgTheme.colors.brand.secondary,
        HtgTheme.colors.brand.tertiary
    )
    val selectedItem = remember {
        // remember keeps the selection across recompositions; null means nothing is selected. Each
        // button writes a label from initialList, or null for reset, and the resulting
        // recomposition hands the new value to WheelOfFortune.
        mutableStateOf<String?>(null)
    }

    WheelOfFortune(
        initialList,
        selectedItem.value,
        {},
        {},
        colors = colors
    )
    HtgSpacer(height = HtgTheme.spacing.medium)
    button(
        buttonText = "Emit Item 3",
        onClick = {
            selectedItem.value = "Item 3"
        },
    )
    HtgSpacer(height = HtgTheme.spacing.medium)
    button(
        buttonText = "Emit 5",
        onClick = {
            selectedItem.value = "5"
        },
    )
    HtgSpacer(height = HtgTheme.spacing.medium)
    button(
        buttonText = "Emit Item 11232",
        onClick = {
            selectedItem.value = "Item 11232"
        },
    )
    HtgSpacer(height = HtgTheme.spacing.medium)
    button(
        buttonText = "reset",
        onClick = {
            selectedItem.value = null
        },
    )
}

private val overlayLambda: @Composable BoxScopeWrapper.() -> Unit = {
    HtgColumn(
        content = captionLambda
    )
}

internal val previewLambda: @Composable () -> Unit = {
    HtgBox(
        modifier = ModifierImpl
            .padding(50.dp),
        content = overlayLambda
    )
}
