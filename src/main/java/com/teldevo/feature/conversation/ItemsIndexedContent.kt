/*
 * Renders one card in a horizontal row of offer messages. The message becomes a fixed-width
 * ConversationOfferCard, with small horizontal spacers before the first card, between cards, and
 * after the last card when the loader policy calls for them. Tap, retry and copy callbacks are
 * remembered per message and are rebuilt only when their keys change.
 */
package com.teldevo.feature.conversation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import app.ui.modifier.LazyItemScope2 as HtgLazyItemScope
import app.ui.modifier.ItemPlacement
import app.ui.modifier.LoaderPolicy
import app.ui.modifier.ColumnModifier
import ui.modifier.width
import com.teldevo.feature.conversation.ConversationContract.AiOffers
import com.teldevo.feature.conversation.ConversationContract.ConversationEvent
import com.teldevo.feature.conversation.ConversationContract.ConversationMessage
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.HtgSpacer

internal class ItemsIndexedContent(
    private val messages: List<ConversationMessage>,
    private val policy: LoaderPolicy,
    private val neighbours: List<ConversationMessage>,
    private val onEvent: (ConversationEvent) -> Unit,
    private val offers: AiOffers,
) {
    @Composable
    fun renderItem(
        scope: HtgLazyItemScope,
        index: Int,
    ) {
        val item = messages[index]
        if (policy.hasLeadingSpacer() && index == 0) {
            // The placement is created for the spacer, which does not read it here.
            ItemPlacement(after = item, policy = policy)
            HtgSpacer(width = HtgTheme.spacing.small)
        }
        val message = item

        val bubble = message.offer()
        // Every card gets the same 242 dp width.
        val width = ColumnModifier.width(242.dp)

        ConversationOfferCard(
            message,
            bubble,
            width,
            message.isLoading(),
            remember(onEvent, message) { MessageTapLambda(onEvent, message) },
            remember(onEvent, message) { MessageRetryLambda(onEvent, message) },
            remember(onEvent, message, offers) { MessageCopyLambda(onEvent, message, offers) },
        )
        // The gap check counts neighbours, not messages. With three neighbours, indices 0 and 1
        // get a gap and index 2 goes to the trailing check. The card after the gap is also taken
        // from neighbours.
        if (index < neighbours.size - 1) {
            ItemPlacement(item, neighbours.getOrNull(index + 1), policy)
            HtgSpacer(width = HtgTheme.spacing.small)
        } else if (policy.hasTrailingSpacer()) {
            ItemPlacement(before = item, policy = policy)
            HtgSpacer(width = HtgTheme.spacing.small)
        }
    }
}
