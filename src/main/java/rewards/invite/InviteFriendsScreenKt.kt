/*
 * Builds the invite-friends screen: a top bar with a close icon over a scrollable column with an
 * icon, title, a subtitle with the reward amount spliced in, a four-step timeline and a footer
 * with share and terms buttons. Data flows one way: the screen reads State for rewardAmountLabel
 * and inviteState, and reports user actions only through onEvent as InviteEvent values.
 * TimeLineItem draws each step and picks strong or plain fonts from its TimelineStatus. Footer
 * gets a single loading flag taken from inviteState. The only state held here is the scroll
 * position.
 */
package rewards.invite

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import app.resources.R
import app.ui.modifier.HtgColumn
import app.ui.modifier.ModifierImpl
import icons.general.getShareIcon
import resources.ResourceStrings as BrandNames
import theme.shared.annotatedstring.AnnotatedText
import theme.shared.annotatedstring.replaceLink
import tordarix.duotone.cashIcon
import rewards.invite.InviteFriendsViewModel.InviteEvent
import rewards.invite.InviteFriendsViewModel.InviteState
import ui.modifier.fillMaxWidth
import ui.modifier.then
import ui.shared.composition.CompositionTopBarLayout
import ui.theme.AppTheme as HtgTheme
import ui.theme.stringResource as fallbackString
import ui.theme.component.ButtonModifier
import ui.theme.component.ButtonVariation
import ui.theme.component.ComponentSize
import ui.theme.component.DuatoneIconColor
import ui.theme.component.HtgIcon
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgText
import ui.theme.component.SpacerModifier
import ui.theme.component.TimelineStatus
import ui.theme.component.TopBarNavigationIcon
import ui.theme.component.button as HtgButton
import ui.theme.component.button.toButtonIcon
import ui.theme.component.itemStatus as timelineStatusOf
import ui.theme.component.timeline as HtgTimeline
import ui.theme.component.timelineIndicatorFirstLineCenter
import ui.theme.foundation.ThemeFont
import ui.theme.foundation.getFaded
import ui.theme.foundation.getStrong

@Composable
internal fun InviteFriendsScreen(state: InviteFriendsViewModel.State, onEvent: (InviteEvent) -> Unit = {}) {
    // Remembered so the scroll position survives recompositions caused by new State values; the
    // same instance is handed to verticalScroll below.
    val scrollState = rememberScrollState()

    // The close icon only emits InviteEvent.Close; any navigation is left to whoever handles
    // onEvent.
    CompositionTopBarLayout(
        navigationStyle = TopBarNavigationIcon.close { onEvent(InviteEvent.Close) },
        content = {
            HtgColumn(
                modifier = ModifierImpl.then<ModifierImpl>(
                    Modifier
                        .then(Modifier.padding(horizontal = HtgTheme.spacing.medium))
                        .fillMaxSize()
                        .verticalScroll(scrollState)
                ),
            ) {
                HtgSpacer(height = HtgTheme.spacing.medium)

                // A null contentDescription marks the icon as decorative, so accessibility
                // services skip it.
                HtgIcon(
                    icon = HtgTheme.icons.cashIcon.getDuotoneVector(DuatoneIconColor.Primary.normal, DuatoneIconColor.Primary.extraLight),
                    size = ComponentSize.XLarge,
                    contentDescription = null,
                )

                HtgText(
                    text = fallbackString(R.string.app_rewards_invite_friends_title),
                    style = HtgTheme.fonts.title,
                )

                // Inserts the styled reward amount in place of the placeholder
                HtgText(
                    text = AnnotatedText(fallbackString(R.string.app_rewards_invite_friends_subtitle)).replaceLink(
                        "[REWARD]",
                        AnnotatedText(buildAnnotatedString {
                            // The reward label is set in a medium weight so it stands out from the
                            // surrounding subtitle text, which uses the plain body font.
                            withStyle(SpanStyle(fontWeight = FontWeight.Medium)) {
                                append(state.rewardAmountLabel)
                            }
                        }),
                    ),
                    style = HtgTheme.fonts.body,
                )

                HtgSpacer(height = HtgTheme.spacing.large)

                // The indicator index and every timelineStatusOf call read this one value, so
                // changing it moves the indicator and the item fonts together.
                val currentStep = 0

                // The indicator gets the body font, the same font TimeLineItem uses for titles.
                // The item indexes 0 to 3 are passed literally and must follow the order of the
                // items. The last item passes Dp.Unspecified instead of the default medium gap
                // after it.
                HtgTimeline(
                    specificItemIndicator = { scope, item ->
                        timelineIndicatorFirstLineCenter(
                            scope = scope,
                            item = item,
                            font = HtgTheme.fonts.body,
                            index = currentStep,
                        )
                    },
                    content = {
                        TimeLineItem(
                            title = fallbackString(R.string.app_rewards_invite_friends_step_title1),
                            subtitle = null,
                            type = timelineStatusOf(0, currentStep),
                        )

                        TimeLineItem(
                            title = fallbackString(R.string.app_rewards_invite_friends_step_title2),
                            subtitle = fallbackString(R.string.app_rewards_invite_friends_step_subtitle2),
                            type = timelineStatusOf(1, currentStep),
                        )

                        TimeLineItem(
                            title = fallbackString(R.string.app_rewards_invite_friends_step_title3),
                            subtitle = fallbackString(R.string.app_rewards_invite_friends_step_subtitle3),
                            type = timelineStatusOf(2, currentStep),
                        )

                        TimeLineItem(
                            title = fallbackString(R.string.app_rewards_invite_friends_step_title4),
                            subtitle = fallbackString(R.string.app_rewards_invite_friends_step_subtitle4),
                            type = timelineStatusOf(3, currentStep),
                            spacing = Dp.Unspecified,
                        )
                    },
                )

                // A weighted spacer between the timeline and the footer takes whatever share of
                // leftover height the column assigns it.
                HtgSpacer(modifier = SpacerModifier.weight(1f))

                // The flag is true only when inviteState is InviteState.Loading; any other
                // InviteState gives false.
                Footer(onEvent, state.inviteState is InviteState.Loading)
            }
        },
    )
}

/**
 * Draws one timeline step as a title, an optional subtitle and a trailing spacer whose height is
 * set by spacing, which defaults to the theme's medium spacing.
 */
@Composable
fun TimeLineItem(
    title: String,
    subtitle: String?,
    type: TimelineStatus,
    spacing: Dp = HtgTheme.spacing.medium,
) {
    // Completed and Current both get the strong variant, while Upcoming returns the receiver
    // unchanged. The when has no else branch, so a new TimelineStatus value needs its own branch
    // here.
    @Composable
    fun ThemeFont.forType(type: TimelineStatus): ThemeFont = when (type) {
        TimelineStatus.Completed, TimelineStatus.Current -> getStrong()
        TimelineStatus.Upcoming -> this
    }

    val titleFont = HtgTheme.fonts.body
    // The strong variant is applied on top of this faded small font, so subtitles of completed and
    // current steps stay faded but become strong.
    val subtitleFont = HtgTheme.fonts.small.getFaded()

    HtgColumn {
        HtgText(
            text = title,
            style = titleFont.forType(type)
        )

        // A null subtitle leaves the text out entirely, as the first step does, but an empty
        // string still draws an empty text.
        if (subtitle != null) {
            // Only the subtitle goes through BrandNames.getStringWithBrandName; the title is shown
            // exactly as passed.
            HtgText(
                text = BrandNames.getStringWithBrandName(subtitle),
                style = subtitleFont.forType(type)
            )
        }

        // Added after every item, including the last one, which is why the caller overrides its
        // height there.
        HtgSpacer(height = spacing)
    }
}

/**
 * Stacks the share and terms buttons between large top and bottom spacers.
 */
@Composable
private fun Footer(onEvent: (InviteEvent) -> Unit = {}, isLoading: Boolean) {
    HtgColumn {
        HtgSpacer(height = HtgTheme.spacing.large)
        // Emits ShareYourLink and shows the button's loading state while isLoading is true. The
        // button stretches to full width and has a share icon before its text.
        HtgButton(
            onClick = { onEvent(InviteEvent.ShareYourLink) },
            text = fallbackString(R.string.app_rewards_invite_primary_cta),
            modifier = ButtonModifier.fillMaxWidth(),
            leadingIcon = HtgTheme.icons.general.getShareIcon.toButtonIcon(),
            loading = isLoading
        )
        HtgSpacer(height = HtgTheme.spacing.medium)
        // The terms button takes no loading argument, so inviteState does not change it. Only
        // the share button does.
        HtgButton(
                onClick = { onEvent(InviteEvent.OnTermsClick) },
                text = fallbackString(R.string.app_rewards_terms_and_conditions_cta),
                variation = ButtonVariation.Text,
                modifier = ButtonModifier.align(Alignment.CenterHorizontally),
        )
        HtgSpacer(height = HtgTheme.spacing.large)
    }
}
