package autocomplete

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import app.ui.modifier.BoxModifier
import app.ui.modifier.HtgBox
import app.ui.modifier.HtgColumn
import app.ui.modifier.HtgModifier
import app.ui.modifier.HtgRow
import tordarix.TordaRix
import icons.IconProvider
import icons.general.group.Primary
import icons.general.group.Secondary
import icons.general.primary.Hotel
import icons.general.primary.Nearby
import icons.general.primary.Pin
import icons.general.secondary.Poi
import icons.general.secondary.Recent
import theme.shared.annotatedstring.AnnotatedText
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.ComponentSize
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgText
import ui.theme.component.HtgTextString
import ui.theme.component.IconSet
import ui.theme.component.IconStyle
import ui.theme.foundation.faded
import ui.theme.foundation.fonts
import ui.theme.foundation.roundedShape

/**
 * Renders one autocomplete row: an icon tile, then a text block. Every text line is capped at one
 * line, so rows keep a steady height per line count.
 */
@Composable
fun LocationItem(
    state: LocationItemState,
    isLoading: Boolean = false,
    modifier: HtgModifier = HtgModifier,
) {
    HtgRow(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        HtgBox(
            modifier = BoxModifier
                .background(
                    color = HtgTheme.colors.e().c(),
                    shape = roundedShape(HtgTheme.radius.a())
                )
                .size(HtgTheme.spacing.a()),
            contentAlignment = Alignment.Center,
        ) {
            IconSet(
                provider = state.iconType.Icon(),
                size = ComponentSize.Large20,
                style = IconStyle.Default,
            )
        }
        HtgSpacer(width = HtgTheme.spacing.f())
        // A null duration or additionalInfo drops that line and its spacer, so the block shrinks
        // instead of leaving gaps.
        ItemInfo(state.title, state.duration, state.additionalInfo)

        // Adds an empty info block below the item
        if (isLoading) {
            ItemInfo(AnnotatedText(), "", "")
        }
    }
}

/**
 * The title always shows. Each optional line gets a spacer above it only when present, so an item
 * with neither is a single line.
 */
@Composable
private fun ItemInfo(
    title: AnnotatedText,
    duration: String?,
    additionalInfo: String?
) {
    HtgColumn {
        HtgText(title, font = fonts.e(), maxLines = 1)
        if (duration != null) {
            HtgSpacer(height = HtgTheme.spacing.d())
            HtgTextString(
                text = duration,
                font = fonts.a().faded(),
                maxLines = 1
            )
        }
        if (additionalInfo != null) {
            HtgSpacer(height = HtgTheme.spacing.d())
            HtgTextString(
                text = additionalInfo,
                font = fonts.a().faded(),
                maxLines = 1
            )
        }
    }
}

/**
 * The when is exhaustive, so adding an IconType entry won't compile until it is mapped here.
 */
private fun LocationItemState.IconType.Icon(): IconProvider = when(this) {
    LocationItemState.IconType.Pin -> TordaRix.Primary.Pin
    LocationItemState.IconType.Hotel -> TordaRix.Primary.Hotel
    LocationItemState.IconType.Poi -> TordaRix.Secondary.Poi
    LocationItemState.IconType.Recent -> TordaRix.Secondary.Recent
    LocationItemState.IconType.Nearby -> TordaRix.Primary.Nearby
}
