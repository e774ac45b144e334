/*
 * Renders a chat conversation in Compose. ConversationScreen takes a ConversationUi state and
 * lists its messages in a lazy column. Each message is sent by its type to its own composable, and
 * a text input sits below the list. Every user action leaves as a ConversationEvent through the
 * one onEvent lambda passed down to the children. The message composables share a header row, a
 * bubble holder whose side and square corner depend on isUser, a selectable text body and an
 * optional timestamp. After layout, an effect scrolls to the message whose id equals
 * state.subtitle(), and a discount dialog shows whenever the state carries non-blank discount
 * text.
 */
package com.teldevo.feature.conversation

import androidx.annotation.StringRes
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.snapping.SnapLayoutInfoProvider
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.ZeroCornerSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.foundation.gestures.snapping.SnapPosition
import androidx.compose.foundation.layout.imePadding
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import conversation.ui.rememberGradientBackground
import resources.ResourceStrings
import com.teldevo.feature.conversation.ConversationContract.AiFailure
import com.teldevo.feature.conversation.ConversationContract.AiLoading
import com.teldevo.feature.conversation.ConversationContract.AiOffers
import com.teldevo.feature.conversation.ConversationContract.AiWelcome
import com.teldevo.feature.conversation.ConversationContract.ConversationEvent
import com.teldevo.feature.conversation.ConversationContract.ConversationState
import com.teldevo.feature.conversation.ConversationContract.ConversationUi
import com.teldevo.feature.conversation.ConversationContract.ErrorState
import com.teldevo.feature.conversation.ConversationContract.History
import com.teldevo.feature.conversation.ConversationContract.Timeout
import com.teldevo.feature.conversation.ConversationContract.UserMessage
import theme.shared.annotatedstring.AnnotatedText
import theme.shared.annotatedstring.appendLineBreak
import theme.shared.annotatedstring.appendParagraphSeparator
import theme.shared.annotatedstring.withBulletPointParagraph
import ui.theme.component.ButtonSize
import ui.theme.component.ButtonVariation
import ui.theme.component.ComponentSize
import ui.theme.component.button as HtgButton
import ui.theme.component.HtgIcon
import ui.theme.component.AppImage as HtgImage
import ui.theme.component.StyleModifier as HtgImageModifier
import ui.theme.component.HtgProgressIndicator as HtgLoadingIndicator
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgText
import ui.theme.component.TextModifier as HtgTextModifier
import ui.theme.component.TopBar as HtgTopBar
import ui.theme.component.TopBarNavigationIcon
import ui.theme.component.IconSet as IconColor
import ui.theme.component.ImageProvider as ImageSource
import ui.theme.component.TopBarLayoutDefaults as TopBarLayouts
import ui.theme.component.rememberNormalScrollBehaviour as rememberTopBarScrollBehavior
import ui.theme.component.toggleableIcon
import ui.theme.icons.assistant
import ui.theme.icons.thumbsDown
import ui.theme.icons.thumbsDownFilled
import ui.theme.icons.thumbsUp
import ui.theme.icons.thumbsUpFilled
import java.util.Locale
import kotlinx.collections.immutable.toImmutableList
import app.ui.modifier.HtgBox
import app.ui.modifier.BoxModifier as HtgBoxModifier
import app.ui.modifier.HtgBoxScope
import app.ui.modifier.HtgColumn
import app.ui.modifier.ColumnModifier as HtgColumnModifier
import app.ui.modifier.HtgLazyColumn
import app.ui.modifier.HtgLazyRow
import app.ui.modifier.AppRow as HtgRow
import app.ui.modifier.RowModifier as HtgRowModifier
import app.ui.modifier.TextSelectionContainer as HtgSelectionContainer
import app.ui.modifier.items
import ui.theme.icons.user
import pricing.htgPriceDiscountAlertDialog
import resources.R
import ui.modifier.background
import ui.modifier.border
import ui.modifier.clickable
import ui.modifier.fillMaxSize
import ui.modifier.fillMaxWidth
import ui.modifier.nestedScroll
import ui.modifier.padding
import ui.modifier.paddingSymmetric
import ui.modifier.then
import ui.theme.foundation.error
import ui.theme.foundation.getStrong
import ui.theme.foundation.normal
import ui.theme.foundation.primary
import ui.theme.foundation.roundedShape
import ui.theme.AppTheme as HtgTheme
import ui.theme.stringResource
import ui.modifier.dpToPx

/**
 * Builds the welcome text in this order: the brand-name greeting, two line breaks, the "try
 * things" line, one line break, then three bulleted suggestions with paragraph separators between
 * them. Only the first suggestion is templated: its [MARKET_COUNTRY] token is replaced with
 * state.country(). If the resource lacks that token, replace returns the string unchanged.
 */
@Composable
internal fun buildWelcomeMessage(state: AiWelcome): AnnotatedText {
    val greeting = getStringWithBrandName(R.string.app_conversation_welcome_message_greeting)
    val tryThings = stringResource(R.string.app_conversation_welcome_message_try_things)
    val thing1 = stringResource(R.string.app_conversation_welcome_message_thing_1).replace(
        "[MARKET_COUNTRY]",
        state.country()
    )
    val thing2 = stringResource(R.string.app_conversation_welcome_message_thing_2)
    val thing3 = stringResource(R.string.app_conversation_welcome_message_thing_3)
    return AnnotatedText.Builder().apply {
        append(greeting)
        appendLineBreak()
        appendLineBreak()
        append(tryThings)
        appendLineBreak()
        withBulletPointParagraph { append(thing1) }
        appendParagraphSeparator()
        withBulletPointParagraph { append(thing2) }
        appendParagraphSeparator()
        withBulletPointParagraph { append(thing3) }
    }.toAnnotatedText()
}

/**
 * Reads LocalContext.current, so it can only be called during composition. The brand-name
 * substitution is left to ResourceStrings.
 */
@Composable
private fun getStringWithBrandName(@StringRes id: Int): String {
    return ResourceStrings.getStringWithBrandName(LocalContext.current, id)
}

/**
 * Displays a failure message to the user if the AI service failed to successfully respond to the
 * user's query.
 *
 * @param [state] The failure state to display.
 * @param [onEvent] A lambda notified if user-input is triggered after failure.
 */
@Composable
internal fun AiFailureUi(state: AiFailure, onEvent: (ConversationEvent) -> Unit) = HtgColumn(
    modifier = HtgColumnModifier.padding(horizontal = HtgTheme.spacing.medium)
) {
    MessageHeaderUi(false)
    HtgSpacer(height = HtgTheme.spacing.medium)
    // The square top-start corner matches the AI bubble shape in MessageHolderUi. This box still
    // draws its own error background and border instead of going through MessageHolderUi.
    val shape = roundedShape(HtgTheme.radius.large).copy(topStart = ZeroCornerSize)
    HtgBox(
        modifier = HtgBoxModifier.fillMaxWidth()
            .background(HtgTheme.colors.error.background, shape)
            .border(HtgTheme.spacing.extraSmall, HtgTheme.colors.error.normal, shape),
        contentAlignment = Alignment.TopStart
    ) {
        HtgColumn {
            MessageTextUi(state.message(), false)
            // The Retry event carries this failure state back to the handler.
            HtgButton(
                onClick = { onEvent(ConversationEvent.Retry(state)) },
                text = stringResource(R.string.app_conversation_retry_label),
                variation = ButtonVariation.Flat,
                size = ButtonSize.Small
            )
        }
    }
}

/**
 * Displays a loading content if a conversation is still loading.
 *
 * @param [state] The loading state describing whether or not to show a "loading header" or not.
 */
@Composable
internal fun AiLoadingUi(state: AiLoading) = HtgColumn(
    modifier = HtgColumnModifier.padding(horizontal = HtgTheme.spacing.medium)
) {
    // The header and its spacer appear only when showHeader() is true. The loading bubble is
    // always drawn.
    if (state.showHeader()) {
        MessageHeaderUi(false)
        HtgSpacer(height = HtgTheme.spacing.medium)
    }
    MessageHolderUi(false) {
        HtgLoadingIndicator()
    }
}

/**
 * Stacks an optional timestamp, the assistant header and one AI bubble. The bubble holds the reply
 * text followed by the rating row, which draws nothing when rating() is null.
 */
@Composable
fun AiMessageUi(
    conversationAiTextMessage: ConversationState,
    eventCallback: (ConversationEvent) -> Unit
) = HtgColumn(
    modifier = HtgColumnModifier.padding(horizontal = HtgTheme.spacing.medium)
) {
    TimestampUi(conversationAiTextMessage)
    MessageHeaderUi(false)
    HtgSpacer(height = HtgTheme.spacing.medium)
    MessageHolderUi(false) {
        HtgColumn {
            MessageTextUi(conversationAiTextMessage.text(), false)
            MessageRatingUi(conversationAiTextMessage, eventCallback)
        }
    }
}

/**
 * Shows offers as a horizontal carousel. SnapPosition.Start makes a fling settle with an item's
 * leading edge at the list's start, and that start lies inside the medium horizontal content
 * padding.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AiOffersUi(conversationAiOffersMessage: AiOffers, eventCallback: (ConversationEvent) -> Unit) {
    val listState = rememberLazyListState()
    val flingBehavior = rememberSnapFlingBehavior(
        SnapLayoutInfoProvider(listState, SnapPosition.Start)
    )
    val contentPadding = PaddingValues(horizontal = HtgTheme.spacing.medium)
    HtgLazyRow(state = listState, contentPadding = contentPadding, flingBehavior = flingBehavior, horizontalArrangement = Arrangement.spacedBy(HtgTheme.spacing.small)) {
        // Items are keyed by offer id, so each card keeps its composition state when offers move.
        // Compose's lazy lists throw when two items share a key, so offer ids must be unique
        // within one message.
        items(
            conversationAiOffersMessage.offers(),
            key = { offer -> offer.id() }
        ) { offer ->
            ConversationOfferCard(offer, conversationAiOffersMessage, eventCallback)
        }
    }
}

/**
 * Same layout as an AI reply, but the bubble holds the annotated welcome text and has no rating
 * row.
 */
@Composable
fun AiWelcomeUi(conversationAiWelcome: AiWelcome) = HtgColumn(
    modifier = HtgColumnModifier.padding(horizontal = HtgTheme.spacing.medium)
) {
    TimestampUi(conversationAiWelcome)
    MessageHeaderUi(false)
    HtgSpacer(height = HtgTheme.spacing.medium)
    MessageHolderUi(false) {
        HtgText(
            text = buildWelcomeMessage(conversationAiWelcome),
            modifier = HtgTextModifier.padding(HtgTheme.spacing.medium),
            style = HtgTheme.fonts.body
        )
    }
}

/**
 * Displays a conversation.
 *
 * @param [state] Describes the current state of the conversation.
 * @param [onEvent] A lambda notified whenever user-input occurs.
 */
@Composable
fun ConversationScreen(
    state: ConversationUi,
    onEvent: (ConversationEvent) -> Unit = {}
) {
    val listState = rememberLazyListState()
    // The remember key is compared by equality. A new list with the same contents keeps the
    // remembered copy, and any change in contents rebuilds it. The key and the value are both
    // fresh copies made from state.messages() on each recomposition.
    val messages by remember(state.messages().toImmutableList()) {
        mutableStateOf(state.messages().toImmutableList().toList())
    }
    RootLayout(
        topBarTitle = getStringWithBrandName(R.string.app_conversation_screen_title),
        topBarHeight = TopBarLayouts.CollapsedHeight,
        eventCallback = onEvent
    ) {
        HtgColumn {
            // weight(1f) gives the list all the height the Input leaves over, which keeps the
            // input pinned at the bottom of the column.
            HtgLazyColumn(modifier = HtgColumnModifier.weight(1f), state = listState) {
                // Keys come from message ids, so duplicate ids throw. The when branches are tested
                // in order, so a message matching several types takes the first. Types matched by
                // no branch render nothing.
                items(messages, key = { it.id() }) { message ->
                    when (message) {
                        is UserMessage -> UserMessageUi(message)
                        is ConversationState -> AiMessageUi(message, onEvent)
                        is AiOffers -> AiOffersUi(message, onEvent)
                        is AiWelcome -> AiWelcomeUi(message)
                        is AiFailure -> AiFailureUi(message, onEvent)
                        is AiLoading -> AiLoadingUi(message)
                        is Timeout -> TimeoutUi()
                        is History -> HistoryUi(onEvent)
                        else -> Unit
                    }
                }
            }
            // Shown text and the enabled flag both come from state. Edits become InputChanged
            // events and the send action becomes SendMessage, so the field shows new text only
            // after the state is updated with it.
            Input(
                state.inputText(),
                state.isInputEnabled(),
                { onEvent(ConversationEvent.InputChanged(it)) },
                { onEvent(ConversationEvent.SendMessage) }
            )
        }
    }
    // A negative scroll offset moves the target item down from the viewport top. This leaves about
    // 48dp of the previous content visible above it; at density 2.0 that is -96px.
    val offset = Dp(-48f).dpToPx()
    // Scroll to the message whose id the state points at.
    LaunchedEffect(state.subtitle()) {
        val subtitle = state.subtitle() ?: return@LaunchedEffect
        val index = messages.indexOfFirst { it.id() == subtitle }
        if (index > 0) {
            listState.scrollToItem(index, offset.toInt())
        } else if (index == 0) {
            listState.animateScrollToItem(0)
        }
    }
    // Runs on every composition of the screen. Dismissing the dialog sends Dismiss with the whole
    // current state.
    DiscountInfo(state) { onEvent(ConversationEvent.Dismiss(state)) }
}

/**
 * Draws nothing when the discount text is null, empty or whitespace only. Otherwise it shows the
 * pricing dialog with that text, read again from state.
 */
@Composable
private fun DiscountInfo(state: ConversationUi, onDismiss: () -> Unit) {
    val discount = state.discountText()
    if (discount.isNullOrBlank()) return
    htgPriceDiscountAlertDialog(state.discountText(), onDismiss)
}

/**
 * The full-width box and the button both send ViewHistory, so a tap anywhere across the row opens
 * the history.
 */
@Composable
internal fun HistoryUi(eventCallback: (ConversationEvent) -> Unit) {
    HtgBox(
        modifier = HtgBoxModifier.clickable(onClick = { eventCallback(ConversationEvent.ViewHistory) })
            .fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        HtgButton(
            onClick = { eventCallback(ConversationEvent.ViewHistory) },
            text = stringResource(R.string.app_conversation_view_history_label),
            variation = ButtonVariation.Flat,
            size = ButtonSize.Small
        )
    }
}

/**
 * The shadow uses a large-radius shape with square bottom corners, so only the top edge of the bar
 * looks rounded. imePadding pads the bar by the keyboard's height while the keyboard is open.
 */
@Composable
internal fun Input(
    text: String,
    enabled: Boolean,
    onChange: (String) -> Unit,
    onSubmit: () -> Unit
) {
    HtgBox(
        modifier = HtgBoxModifier.then(
            Modifier.shadow(
                HtgTheme.elevation.small,
                roundedShape(HtgTheme.radius.large).copy(bottomStart = ZeroCornerSize, bottomEnd = ZeroCornerSize)
            ).imePadding()
        )
    ) {
        // Bottom alignment keeps shorter children level with the bottom edge when one child grows
        // taller. The children come from InputRowContent, rendered within this row's scope.
        HtgRow(
            modifier = HtgRowModifier.fillMaxWidth().padding(HtgTheme.spacing.medium),
            verticalAlignment = Alignment.Bottom
        ) {
            InputRowContent(text, onChange, onSubmit, enabled).render(this)
        }
    }
}

/**
 * For the user, it shows the user icon and the sender name pushed to the end. For the assistant,
 * it shows the assistant icon and the brand-name receiver name at the start.
 */
@Composable
fun MessageHeaderUi(isUser: Boolean) {
    val icons = HtgTheme.icons
    val icon = if (isUser) {
        icons.user
    } else {
        icons.assistant
    }
    val text =
        if (isUser) {
            stringResource(R.string.app_conversation_sender_name)
        } else {
            getStringWithBrandName(R.string.app_conversation_receiver_name)
        }
    val horizontalArrangement =
        if (isUser) {
            Arrangement.End
        } else {
            Arrangement.Start
        }
    HtgRow(
        modifier = HtgRowModifier.fillMaxWidth(),
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has no content description; the text label beside it carries the meaning.
        HtgIcon(
            icon = icon,
            size = ComponentSize.Medium,
            tint = IconColor.Default,
            contentDescription = null
        )
        // Upper-casing with Locale.ROOT keeps the result the same on every device locale, so a
        // Turkish locale, for example, does not change how "i" is cased.
        HtgText(
            text = text.uppercase(Locale.ROOT),
            modifier = HtgTextModifier.padding(horizontal = HtgTheme.spacing.small),
            style = HtgTheme.fonts.subtitle.faded
        )
    }
}

// User bubbles sit at the end with a square top-end corner, AI bubbles at the start with a square top-start corner.
@Composable
private fun MessageHolderUi(isUser: Boolean, content: @Composable () -> Unit) {
    val backgroundColor = if (isUser) {
        HtgTheme.colors.primary.normal
    } else {
        HtgTheme.colors.surface.primary
    }
    val roundedShape = roundedShape(HtgTheme.radius.large)
    val shape = if (isUser) {
        roundedShape.copy(topEnd = ZeroCornerSize)
    } else {
        roundedShape.copy(topStart = ZeroCornerSize)
    }
    val alignment = if (isUser) Alignment.TopEnd else Alignment.TopStart

    // The outer full-width box only decides which side the bubble sits on. The inner box wraps its
    // content, so the bubble is as wide as its text, and the background is drawn in the chosen
    // shape behind that content.
    HtgBox(modifier = HtgBoxModifier.fillMaxWidth(), contentAlignment = alignment) {
        HtgBox(modifier = HtgBoxModifier.background(backgroundColor, shape)) {
            content()
        }
    }
}

/**
 * Displays a rate message UI that allows the user to rate a particular message.
 *
 * @param [message] The message to be rated.
 * @param [eventCallback] A lambda notified whenever a rating action occurs on the [message].
 */
@Composable
fun MessageRatingUi(message: ConversationState, eventCallback: (ConversationEvent) -> Unit) {
    // The whole row is hidden while rating() is null. The filled thumb icon shows when isLiked()
    // or isDisliked() is true. Each button sends its event whatever the current selection is.
    if (message.rating() != null) {
        HtgRow(
            modifier = HtgRowModifier.padding(horizontal = HtgTheme.spacing.medium)
                .padding(bottom = HtgTheme.spacing.medium)
        ) {
            val icons = HtgTheme.icons
            HtgButton(
                onClick = { eventCallback(ConversationEvent.PositiveRating(message)) },
                text = stringResource(R.string.app_conversation_rating_positive),
                variation = ButtonVariation.Flat,
                size = ButtonSize.Small,
                leadingIcon = toggleableIcon(
                    icons.thumbsUp,
                    icons.thumbsUpFilled,
                    IconColor.Default,
                    IconColor.Selectable,
                    message.isLiked()
                )
            )
            HtgSpacer(width = HtgTheme.spacing.medium)
            HtgButton(
                onClick = { eventCallback(ConversationEvent.NegativeRating(message)) },
                text = stringResource(R.string.app_conversation_rating_negative),
                variation = ButtonVariation.Flat,
                size = ButtonSize.Small,
                leadingIcon = toggleableIcon(
                    icons.thumbsDown,
                    icons.thumbsDownFilled,
                    IconColor.Default,
                    IconColor.Selectable,
                    message.isDisliked()
                )
            )
        }
    }
}

/**
 * Wraps the text in a bubble. The same isUser flag picks both the bubble's side and colour and the
 * font weight.
 */
@Composable
fun MessageText(message: String, isUser: Boolean) {
    MessageHolderUi(isUser) {
        MessageTextUi(message, isUser)
    }
}

/**
 * User text uses the strong variant of the body font, and AI text uses the plain body font. The
 * selection container lets the user select the text and copy it.
 */
@Composable
internal fun MessageTextUi(message: String, isUser: Boolean) {
    val bodyFont = HtgTheme.fonts.body
    val font = if (isUser) bodyFont.getStrong() else bodyFont
    HtgSelectionContainer {
        HtgText(
            text = message,
            modifier = HtgTextModifier.padding(HtgTheme.spacing.medium),
            style = font,
            textAlign = TextAlign.Start
        )
    }
}

/**
 * Lays out the gradient image first, anchored at the bottom start, so it draws beneath the column.
 * The column passes nested scroll from its content to the top bar's scroll behaviour, which is
 * created from topBarHeight. The back icon sends the Back event.
 */
@Composable
fun RootLayout(
    topBarTitle: String,
    topBarHeight: Dp = Dp.Unspecified,
    eventCallback: (ConversationEvent) -> Unit,
    content: @Composable HtgBoxScope.() -> Unit
) {
    val scrollBehavior = rememberTopBarScrollBehavior(topBarHeight)
    HtgBox(
        modifier = HtgBoxModifier.fillMaxSize().background(HtgTheme.colors.background.base)
    ) {
        HtgImage(
            imageProvider = ImageSource.PainterImageProvider(rememberVectorPainter(rememberGradientBackground())),
            modifier = HtgImageModifier.fillMaxWidth().align(Alignment.BottomStart),
            contentDescription = null,
            contentScale = ContentScale.FillWidth
        )
        HtgColumn(
            modifier = HtgColumnModifier.fillMaxSize().nestedScroll(scrollBehavior.nestedScrollConnection)
        ) {
            HtgTopBar(
                title = topBarTitle,
                scrollBehaviour = scrollBehavior,
                navigationIcon = TopBarNavigationIcon.back(onClick = { eventCallback(ConversationEvent.Back) })
            )
            HtgBox(modifier = HtgBoxModifier.fillMaxSize()) {
                content()
            }
        }
    }
}

/**
 * Draws the timeout notice as a centred, faded caption with no bubble or header.
 */
@Composable
internal fun TimeoutUi() = HtgBox(
    modifier = HtgBoxModifier.padding(horizontal = HtgTheme.spacing.medium).fillMaxWidth(),
    contentAlignment = Alignment.Center
) {
    HtgText(
        text = stringResource(R.string.app_conversation_timeout_message),
        style = HtgTheme.fonts.caption.faded,
        textAlign = TextAlign.Center
    )
}

/**
 * Draws nothing, not even the spacer, when timestampText() is null. Every message type passed here
 * must therefore be an ErrorState.
 */
@Composable
private fun TimestampUi(state: ErrorState) {
    val text = state.timestampText() ?: return

    HtgText(
        text = text,
        modifier = HtgTextModifier.fillMaxWidth(),
        style = HtgTheme.fonts.caption.faded,
        textAlign = TextAlign.Center
    )
    HtgSpacer(height = HtgTheme.spacing.medium)
}

/**
 * Mirrors AiMessageUi on the user side: an optional timestamp, the user header, then the
 * end-aligned bubble through MessageText with no rating row.
 */
@Composable
fun UserMessageUi(userMessage: UserMessage) = HtgColumn(
    modifier = HtgColumnModifier.padding(horizontal = HtgTheme.spacing.medium)
) {
    TimestampUi(userMessage)
    MessageHeaderUi(true)
    HtgSpacer(height = HtgTheme.spacing.medium)
    MessageText(userMessage.getTextContent, true)
}
