/*
 * Draws a tappable map offer card: a rounded, full-width box whose row gives one third of its
 * width to an image and two thirds to text and price details. The whole row cross-fades when a
 * different item is passed in. The price block cross-fades separately when only the price state
 * changes. Both animations use the same fade transition. A separate composable draws a padded
 * full-width row around the alternative warning content.
 */
package feature.map.screen

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.ContentScale

import app.ui.modifier.BoxScopeWrapper
import ui.modifier.ChainableModifier
import app.ui.modifier.HtgBox
import app.ui.modifier.HtgColumn
import app.ui.modifier.HtgRow
import app.ui.modifier.ModifierChain
import ui.theme.component.StyleModifier

import feature.map.screen.MarkerModel.MarkerCategory

import ui.modifier.clickable
import ui.modifier.clip
import ui.modifier.height
import ui.modifier.padding
import ui.modifier.paddingSymmetric
import ui.modifier.defaultMinSize
import ui.modifier.fillMaxHeight
import ui.modifier.fillMaxWidth

import ui.shared.composition.CompositionPrice
import ui.shared.composition.CompositionRatingStarsText
import ui.shared.composition.MapMarkers

import ui.theme.AppTheme as HtgTheme
import ui.theme.component.AppImage as HtgImage
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgText
import ui.theme.component.ImageModifier
import ui.theme.component.ImageProvider
import ui.theme.foundation.getStrong
import ui.theme.foundation.roundedShape

import com.teldevo.shared.common.model.Image

@Composable
fun MapOfferCard(offerCard: MarkerCategory.Item, htgPriceState: MapMarkers, modifier: StyleModifier = StyleModifier, onDiscountInfoClick: () -> Unit, onClick: () -> Unit) {
    // The minimum intrinsic height makes the card only as tall as its content needs, which gives
    // the image box's fillMaxHeight a bounded height to fill.
    HtgBox(modifier = modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .clip(mapCardShape)
            .clickable(onClick = onClick)) {

        // The content is read from the lambda's `it`, the target item, so the outgoing content
        // keeps showing the old item while both fade at once.
        AnimatedContent(offerCard, label = "mapOfferCardContentAnimation", transitionSpec = { cardTransition() }) {
            HtgRow {
                // Weights of 1 and 2 split the row width: a 300-wide row gives 100 to the image
                // and 200 to the details.
                HtgBox(modifier = StyleModifier.weight(1f).fillMaxHeight()) {
                    Image(it.images)
                }

                HtgBox(modifier = StyleModifier.weight(2f)) {
                    Details(it, htgPriceState, onDiscountInfoClick)
                }
            }
        }
    }
}

@Composable
private fun BoxScopeWrapper.Image(images: List<Image>?) {
    // Uses the last image's medium URL. A null list, an empty list or a null medium value all give
    // an empty URL.
    val imageUrl = images?.lastOrNull()?.medium.orEmpty()
    // matchParentSize follows the box's size without adding to it, so only the details set the
    // card height, and Crop fills that area.
    HtgImage(imageProvider = ImageProvider.AsyncImageProvider.fromUrl(imageUrl), modifier = ImageModifier.matchParentSize(), contentDescription = null, contentScale = ContentScale.Crop)
}

@Composable
private fun Details(offerCard: MarkerCategory.Item, htgPriceState: MapMarkers, onDiscountInfoClick: () -> Unit) {
    HtgColumn(modifier = ModifierChain.paddingSymmetric(vertical = HtgTheme.spacing.cardContentVertical, horizontal = HtgTheme.spacing.cardContentHorizontal)) {
        // A single line for the title and the subtitle keeps the card height from growing with
        // long text.
        HtgText(text = offerCard.title, style = HtgTheme.fonts.body, maxLines = 1)

        HtgSpacer(height = HtgTheme.spacing.textGap)

        HtgText(text = offerCard.subtitle, style = HtgTheme.fonts.body.getStrong(), maxLines = 1)

        HtgSpacer(height = HtgTheme.spacing.textGap)

        CompositionRatingStarsText(offerCard.rating)

        HtgSpacer(height = HtgTheme.spacing.sectionGap)

        // Keyed on the price state alone, so a price change animates without re-running the
        // card-level animation.
        AnimatedContent(targetState = htgPriceState, label = "mapOfferCardPriceAnimation", transitionSpec = { cardTransition() }) {
            // The minimum height keeps the price area from dropping below priceMinHeight while its
            // content changes.
            CompositionPrice(prices = it,
                    onDiscountInfoClick = onDiscountInfoClick,
                    modifier = StyleModifier.defaultMinSize(minHeight = HtgTheme.spacing.priceMinHeight).fillMaxHeight())
        }
    }
}

@Composable
fun MapOfferCardAlternativeWarning(modifier: ChainableModifier = ChainableModifier) {
    HtgRow(modifier = modifier.fillMaxWidth().padding(HtgTheme.spacing.warningPadding)) {
        AlternativeWarningContent()
    }
}

/**
 * Both fades run at the same time, so old and new content overlap during the switch.
 */
private fun cardTransition(): ContentTransform = fadeIn() togetherWith fadeOut()

private val mapCardShape: RoundedCornerShape
    /**
     * Reads theme values, so it must be read during composition, and the shape is built again on
     * each read.
     */
    @Composable
    get() = roundedShape(HtgTheme.radius.card)
