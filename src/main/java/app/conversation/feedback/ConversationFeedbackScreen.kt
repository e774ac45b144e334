package app.conversation.feedback

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.zIndex
import app.conversation.feedback.ReviewHtgListAdapter.ReviewViewHolder
import app.resources.StringResources
import ui.theme.AppTheme as HtgTheme
import ui.theme.screenSpacing
import ui.theme.component.DuotoneIconColor
import ui.theme.component.HtgBox
import app.ui.modifier.HtgColumn
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgTextFieldWithState
import ui.theme.component.Icon
import ui.theme.component.IconSize
import ui.theme.component.StandardButton
import ui.theme.component.TopBar
import ui.theme.component.TopBarNavigationIcon
import ui.theme.component.duotone
import ui.theme.component.rememberLargeScrollBehaviour
import ui.theme.component.topBarColors
import ui.theme.icons.checkCircle

/**
 * The screen holds no state and reports every user action through eventCallback.
 */
@Composable
fun ConversationFeedbackScreen(
    state: ReviewHtgListAdapter.State,
    eventCallback: (ReviewHtgListAdapter.Event) -> Unit = {}
) = RootLayout(
    topBarTitle = stringResource(state.content.getTitle()),
    eventCallback = eventCallback
) {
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
    // Weight makes the text field area fill the height left over, which keeps the submit button at
    // the bottom of the screen.
    HtgBox(modifier = Modifier.weight(1f)) {
        HtgTextFieldWithState(
            value = form.text,
            onValueChange = { eventCallback(ReviewHtgListAdapter.Event.TextChanged(it)) },
            modifier = Modifier.fillMaxWidth(),
            placeholder = stringResource(StringResources.app_conversation_feedback_input_placeholder),
            autoFocus = true,
            minLines = 8,
        )
    }
    HtgSpacer(height = HtgTheme.spacing.medium)
    StandardButton(
        onClick = { eventCallback(ReviewHtgListAdapter.Event.Submit) },
        text = stringResource(StringResources.app_conversation_feedback_submit),
        modifier = Modifier.fillMaxWidth(),
        enabled = form.isSubmitEnabled
    )
}

@Composable
fun ThankYouUi(eventCallback: (ReviewHtgListAdapter.Event) -> Unit) = HtgColumn {
    Icon(
        icon = HtgTheme.icons.checkCircle.duotone,
        size = IconSize.Large,
        color = DuotoneIconColor.Default,
        contentDescription = "",
    )
    // The weighted spacer takes all free height, pushing the Done button to the bottom the same
    // way the form does.
    HtgSpacer(modifier = Modifier.weight(1f), height = HtgTheme.spacing.large)
    StandardButton(
        onClick = { eventCallback(ReviewHtgListAdapter.Event.Close) },
        text = stringResource(StringResources.app_conversation_feedback_done),
        modifier = Modifier.fillMaxWidth()
    )
}

@Composable
fun RootLayout(
    topBarTitle: String,
    eventCallback: (ReviewHtgListAdapter.Event) -> Unit,
    content: @Composable BoxScope.() -> Unit
) {
    val scrollBehavior = rememberLargeScrollBehaviour(true)
    HtgBox(modifier = Modifier
        .fillMaxSize()
        .background(HtgTheme.colors.background.primary)
    ) {
        HtgColumn(
            modifier = Modifier
                .fillMaxSize()
                .navigationBarsPadding()
                .windowInsetsPadding(WindowInsets.ime)
                .nestedScroll(scrollBehavior.nestedScrollConnection)
        ) {
            TopBar(
                modifier = Modifier.statusBarsPadding().zIndex(1f),
                title = topBarTitle,
                scrollBehavior = scrollBehavior,
                navigationIcon = TopBarNavigationIcon.close(
                    onClick = { eventCallback(ReviewHtgListAdapter.Event.Close) }
                ),
                colors = scrollBehavior.topBarColors()
            )
            HtgBox(modifier = Modifier.padding(screenSpacing().content), content = content)
        }
    }
}

/**
 * This is an expression, so every new view holder variant must get a title here.
 */
@Composable
private fun ReviewViewHolder.getTitle(): Int = when (this) {
    is ReviewViewHolder.Form -> StringResources.app_conversation_feedback_title
    ReviewViewHolder.ThankYou -> StringResources.app_conversation_feedback_thankyou
}
