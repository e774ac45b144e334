/*
 * Builds the vertical conversation list from the current snapshot of state. Each ConversationItem
 * becomes one lazy item keyed by its id, is drawn by the composable matching its type, and is
 * followed by a vertical spacer. Spacer height depends on what ItemPlacement resolves for the gap:
 * large for AiOffers, medium or small for AiLoading depending on showHeader, and medium otherwise.
 * A LoaderPolicy decides whether extra spacers appear above the first item and below the last.
 * Events from the item composables go to onEvent.
 */
package com.teldevo.feature.conversation

import androidx.compose.runtime.MutableState
import app.ui.modifier.HtgLazyListScope
import app.ui.modifier.addItems
import app.ui.modifier.ItemPlacement
import app.ui.modifier.LoaderPolicyFactory
import com.teldevo.feature.conversation.ConversationContract.AiFailure
import com.teldevo.feature.conversation.ConversationContract.AiLoading
import com.teldevo.feature.conversation.ConversationContract.ConversationState as AiMessage
import com.teldevo.feature.conversation.ConversationContract.AiOffers
import com.teldevo.feature.conversation.ConversationContract.AiWelcome
import com.teldevo.feature.conversation.ConversationContract.ConversationEvent
import com.teldevo.feature.conversation.ConversationContract.ConversationItem
import com.teldevo.feature.conversation.ConversationContract.History
import com.teldevo.feature.conversation.ConversationContract.Timeout
import com.teldevo.feature.conversation.ConversationContract.UserMessage
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.HtgSpacer

internal class LazyColumnContent(
    private val state: MutableState<List<ConversationItem>>,
    private val onEvent: (ConversationEvent) -> Unit,
) : (HtgLazyListScope) -> Unit {
    /**
     * Adds one lazy item per message. Compose requires every id() to be unique within the list.
     */
    fun buildColumn(scope: HtgLazyListScope) {
        // The list is read once per build. The key, contentType and item lambdas all capture this
        // same list, so they stay consistent with count.
        val messages = state.value
        // A fresh policy is created on each build and shared by every spacer decision in this
        // pass.
        val policy = LoaderPolicyFactory.create()
        scope.addItems(
            count = messages.size,
            key = { index -> messages[index].id() },
            contentType = { index -> messages[index] },
        ) { index ->
            val item = messages[index]
            // Only the first item can carry the leading spacer, and it is drawn above that item's
            // content.
            if (policy.hasLeadingSpacer() && index == 0) {
                val previous = ItemPlacement(after = item, policy = policy)
                // The gap depends on the kind of item the placement resolves to.
                val height =
                    when (val placed = previous.resolve()) {
                        is AiOffers -> HtgTheme.spacing.large
                        is AiLoading ->
                            if (placed.showHeader()) {
                                HtgTheme.spacing.medium
                            } else {
                                HtgTheme.spacing.small
                            }
                        else -> HtgTheme.spacing.medium
                    }
                HtgSpacer(height = height)
            }
            // Items of a type not listed here draw nothing but still get their spacers.
            when (val message = item) {
                is AiWelcome -> AiWelcomeUi(message)
                is UserMessage -> UserMessageUi(message)
                is AiMessage -> AiMessageUi(message, onEvent)
                is AiOffers -> AiOffersUi(message, onEvent)
                is AiFailure -> AiFailureUi(message, onEvent)
                is AiLoading -> AiLoadingUi(message)
                is Timeout -> TimeoutUi()
                is History -> HistoryUi(onEvent)
                else -> {}
            }
            // With three messages, indices 0 and 1 each get a gap resolved from themselves and the
            // next item. Index 2 gets a spacer only if the policy has a trailing one.
            if (index < messages.size - 1) {
                val gap = ItemPlacement(item, messages.getOrNull(index + 1), policy)
                val height =
                    when (val placed = gap.resolve()) {
                        is AiOffers -> HtgTheme.spacing.large
                        is AiLoading ->
                            if (placed.showHeader()) {
                                HtgTheme.spacing.medium
                            } else {
                                HtgTheme.spacing.small
                            }
                        else -> HtgTheme.spacing.medium
                    }
                HtgSpacer(height = height)
            } else if (policy.hasTrailingSpacer()) {
                // The trailing placement is given only the item before it, while the between-items
                // case passes both neighbours.
                val gap = ItemPlacement(before = item, policy = policy)
                val height =
                    when (val placed = gap.resolve()) {
                        is AiOffers -> HtgTheme.spacing.large
                        is AiLoading ->
                            if (placed.showHeader()) {
                                HtgTheme.spacing.medium
                            } else {
                                HtgTheme.spacing.small
                            }
                        else -> HtgTheme.spacing.medium
                    }
                HtgSpacer(height = height)
            }
        }
    }

    override fun invoke(scope: HtgLazyListScope) {
        buildColumn(scope)
    }
}
