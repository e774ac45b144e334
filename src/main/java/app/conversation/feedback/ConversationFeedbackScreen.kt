/*
 * Shows a feedback screen that switches between a text-entry form and a thank-you confirmation,
 * based only on the supplied State, and reports every user action through one event callback.
 * ConversationFeedbackScreen picks the body from state.content and wraps it in RootLayout, which
 * adds the top bar, window insets and scroll handling. The title comes from the same content value
 * through getTitle. No feedback data is kept here, so the caller must turn each event into a new
 * State for the screen to change.
 */
package app.conversation.feedback

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.zIndex
import app.conversation.feedback.ReviewHtgListAdapter.ReviewViewHolder
import app.resources.StringResources
import app.ui.modifier.BoxModifier
import app.ui.modifier.ColumnModifier
import app.ui.modifier.HtgBoxScope
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.IconSet as DuotoneIconColor
import app.ui.modifier.HtgBox
import app.ui.modifier.HtgColumn
import ui.theme.component.ButtonModifier
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgTextField as HtgTextFieldWithState
import ui.theme.component.HtgIcon as Icon
import ui.theme.component.IconSize
import ui.theme.component.SpacerModifier
import ui.theme.component.TextFieldModifier
import ui.theme.component.button as StandardButton
import ui.theme.component.TopBar
import ui.theme.component.TopBarNavigationIcon
import ui.theme.component.rememberLargeScrollBehaviour
import ui.theme.icons.checkCircle
import ui.modifier.background
import ui.modifier.fillMaxSize
import ui.modifier.fillMaxWidth
import ui.modifier.padding
import ui.modifier.then

@Composable
fun ConversationFeedbackScreen(
    state: ReviewHtgListAdapter.State,
    eventCallback: (ReviewHtgListAdapter.Event) -> Unit = {}
) = RootLayout(
    topBarTitle = stringResource(state.content.getTitle()),
    eventCallback = eventCallback
) {
    // The content is read once into a local so the smart cast to Form holds inside the branch.
    when (val content = state.content) {
        is ReviewViewHolder.Form -> FormUi(content, eventCallback)
        ReviewViewHolder.ThankYou -> ThankYouUi(eventCallback)
    }
}

@Composable
fun FormUi(
    form: ReviewViewHolder.Form,
    eventCallback: (ReviewHtgListAdapter.Event) -> Unit
) = HtgColumn {
    // The weight makes the text field's box fill the leftover height, which keeps the submit
    // button at the bottom.
    HtgBox(modifier = BoxModifier.weight(1f)) {
        // The field is controlled: it shows form.text and only forwards edits as TextChanged, so
        // typed text appears only after the caller passes back an updated form.
        HtgTextFieldWithState(
            value = form.text,
            onValueChange = { eventCallback(ReviewHtgListAdapter.Event.TextChanged(it)) },
            modifier = TextFieldModifier.fillMaxWidth(),
            placeholder = stringResource(StringResources.app_conversation_feedback_input_placeholder),
            autoFocus = true,
            minLines = 8,
        )
    }
    HtgSpacer(height = HtgTheme.spacing.medium)
    // Submit carries no text, so whoever handles it must read the text from its own state; the
    // button stays disabled until form.isSubmitEnabled is true.
    StandardButton(
        onClick = { eventCallback(ReviewHtgListAdapter.Event.Submit) },
        text = stringResource(StringResources.app_conversation_feedback_submit),
        modifier = ButtonModifier.fillMaxWidth(),
        enabled = form.isSubmitEnabled
    )
}

@Composable
fun ThankYouUi(eventCallback: (ReviewHtgListAdapter.Event) -> Unit) = HtgColumn {
    Icon(
        icon = HtgTheme.icons.checkCircle,
        size = IconSize.Large,
        tint = DuotoneIconColor.Default,
        contentDescription = "",
    )
    // The weighted spacer pushes the Done button to the bottom of the column.
    HtgSpacer(modifier = SpacerModifier.weight(1f), height = HtgTheme.spacing.large)
    // Done sends the same Close event as the top bar's close icon, so both ways out are handled
    // alike.
    StandardButton(
        onClick = { eventCallback(ReviewHtgListAdapter.Event.Close) },
        text = stringResource(StringResources.app_conversation_feedback_done),
        modifier = ButtonModifier.fillMaxWidth()
    )
}

@Composable
fun RootLayout(
    topBarTitle: String,
    eventCallback: (ReviewHtgListAdapter.Event) -> Unit,
    content: @Composable HtgBoxScope.() -> Unit
) {
    // The scroll behaviour is remembered across recompositions and connected to the column through
    // nestedScroll, so scrolling in the content drives the large top bar.
    val scrollBehavior = rememberLargeScrollBehaviour(true)
    HtgBox(modifier = BoxModifier
        .fillMaxSize()
        .background(HtgTheme.colors.background.primary)
    ) {
        // Navigation-bar and IME insets are padded here so the button stays above the keyboard;
        // status-bar padding goes only on the top bar.
        HtgColumn(
            modifier = ColumnModifier.then(Modifier
                .fillMaxSize()
                .navigationBarsPadding()
                .windowInsetsPadding(WindowInsets.ime)
                .nestedScroll(scrollBehavior.nestedScrollConnection))
        ) {
            // zIndex(1f) draws the top bar above the content below it.
            TopBar(
                modifier = ColumnModifier.then(Modifier.statusBarsPadding().zIndex(1f)),
                title = topBarTitle,
                scrollBehaviour = scrollBehavior,
                navigationIcon = TopBarNavigationIcon.close(
                    onClick = { eventCallback(ReviewHtgListAdapter.Event.Close) }
                ),
            )
            HtgBox(modifier = BoxModifier.padding(HtgTheme.spacing.medium), content = content)
        }
    }
}

/**
 * Maps each content case to a title string resource; it must cover the same cases as the when in
 * ConversationFeedbackScreen.
 */
@Composable
private fun ReviewViewHolder.getTitle(): Int = when (this) {
    is ReviewViewHolder.Form -> StringResources.app_conversation_feedback_title
    ReviewViewHolder.ThankYou -> StringResources.app_conversation_feedback_thankyou
}
