package com.teldevo.feature.conversation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.modifier.ColumnModifier
import app.ui.modifier.HtgColumn
import com.teldevo.feature.conversation.ConversationContract.AiOffers
import com.teldevo.feature.conversation.ConversationContract.ConversationEvent
import com.teldevo.feature.conversation.ConversationContract.ConversationMessage
import offers.OfferData
import tracking.SelectionItem
import ui.modifier.background
import ui.modifier.clickable
import ui.modifier.padding
import ui.modifier.then
import ui.modifier.width
import ui.shared.composition.compositionPrice
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.HtgProgressIndicator
import ui.theme.component.HtgText
import ui.theme.foundation.roundedShape
import visibility.visibilityTracking

/** The card of [offer], one of the offers of the assistant's message [message]. */
@Composable
fun ConversationOfferCard(offer: ConversationMessage, message: AiOffers, onEvent: (ConversationEvent) -> Unit) =
    ConversationOfferCard(
        offer,
        offer.offer(),
        ColumnModifier.width(242.dp),
        offer.isLoading(),
        MessageTapLambda(onEvent, offer),
        MessageRetryLambda(onEvent, offer),
        MessageCopyLambda(onEvent, offer, message),
    )

/**
 * The card of an offer a reply suggests ([message]): a loading indicator until its [offer] is
 * loaded, then its title, place and price. Tapping a loaded card calls [onClick], tapping one
 * still loading [onRetry]; [onVisibilityChange] reports how much of the card is shown.
 */
@Composable
fun ConversationOfferCard(
    message: ConversationMessage,
    offer: OfferData?,
    modifier: ColumnModifier,
    isLoading: Boolean,
    onVisibilityChange: (SelectionItem) -> Unit,
    onRetry: () -> Unit,
    onClick: () -> Unit,
) {
    val shape = roundedShape(HtgTheme.radius.large)
    HtgColumn(
        modifier = modifier
            .background(HtgTheme.colors.surface.primary, shape)
            .clickable(onClick = if (isLoading) onRetry else onClick)
            .padding(HtgTheme.spacing.medium)
            .then(Modifier.visibilityTracking(onVisibilityChange)),
    ) {
        if (isLoading || offer == null) {
            HtgProgressIndicator()
        } else {
            HtgText(offer.offer.title.orEmpty(), style = HtgTheme.fonts.subtitle, maxLines = 1)
            HtgText(offer.offer.shortLocation.orEmpty(), style = HtgTheme.fonts.caption, maxLines = 1)
            compositionPrice(message.priceState)
        }
    }
}
