package rewards.invite

import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import app.resources.R
import app.ui.modifier.HtgColumn
import branding.BrandNames
import tordarix.duotone.toDuotone
import rewards.invite.InviteFriendsViewModel.InviteEvent
import rewards.invite.InviteFriendsViewModel.InviteState
import ui.icons.cash
import ui.icons.share
import ui.modifier.fillMaxSize
import ui.modifier.fillMaxWidth
import ui.modifier.padding
import ui.modifier.verticalScroll
import ui.shared.composition.CompositionTopBarLayout
import ui.text.replace
import ui.theme.AppTheme as HtgTheme
import ui.theme.fallbackString
import ui.theme.component.ButtonVariation
import ui.theme.component.DuotoneIconColor
import ui.theme.component.HtgButton
import ui.theme.component.HtgIcon
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgText
import ui.theme.component.HtgTextAnnotated
import ui.theme.component.HtgTimeline
import ui.theme.component.IconSize
import ui.theme.component.TimelineStatus
import ui.theme.component.TopBarButton
import ui.theme.component.button.toButtonIcon
import ui.theme.component.rememberScrollElevation
import ui.theme.component.timelineIndicatorFirstLineCenter
import ui.theme.component.timelineStatusOf
import ui.theme.foundation.ThemeFont
import ui.theme.foundation.strong
import ui.theme.foundation.subdued

@Composable
internal fun InviteFriendsScreen(state: InviteFriendsViewModel.UiState, onEvent: (InviteEvent) -> Unit = {}) {
    val scrollState = rememberScrollState()

    // The top bar elevation follows scrollState, which is the same state that drives the column's
    // verticalScroll.
    CompositionTopBarLayout(
        elevation = rememberScrollElevation(scrollState),
        navigationButton = TopBarButton.close(onClick = { onEvent(InviteEvent.CloseEvent) }),
        content = {
            HtgColumn(
                modifier = Modifier
                    .then(Modifier.padding(horizontal = HtgTheme.spacing.medium))
                    .fillMaxSize()
                    .verticalScroll(scrollState),
            ) {
                HtgSpacer(size = HtgTheme.spacing.medium)

                // A null content description marks the icon as decorative, since the headline
                // below already carries the meaning.
                HtgIcon(
                    icon = HtgTheme.icons.cash.toDuotone(),
                    size = IconSize.Fixed.Large,
                    color = DuotoneIconColor.Normal,
                    contentDescription = null,
                )

                HtgText(
                    text = fallbackString(R.string.app_rewards_invite_friends_title),
                    font = HtgTheme.fonts.headline,
                )

                // Inserts the styled reward amount in place of the placeholder
                HtgTextAnnotated(
                    text = AnnotatedString(fallbackString(R.string.app_rewards_invite_friends_subtitle)).replace(
                        "[REWARD]",
                        buildAnnotatedString {
                            // The reward label is wrapped in the medium body variant so it stands
                            // out from the surrounding subtitle text, which uses the plain body
                            // font.
                            withStyle(HtgTheme.fontVariations.body.medium.toSpanStyle()) {
                                append(state.rewardAmountLabel)
                            }
                        },
                    ),
                    font = HtgTheme.fonts.body,
                )

                HtgSpacer(size = HtgTheme.spacing.large)

                // currentStep is fixed at 0 and is passed both to the indicator and to every
                // item's status, so the indicator and the four items are always computed from the
                // same step.
                val currentStep = 0

                HtgTimeline(
                    indicator = { item ->
                        timelineIndicatorFirstLineCenter(
                            item = item,
                            font = HtgTheme.fonts.body,
                            index = currentStep,
                        )
                    },
                    item = {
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

                HtgSpacer(modifier = Modifier.weight(1f))

                Footer(onEvent, state.inviteState is InviteState.LoadingState)
            }
        },
    )
}

@Composable
fun TimeLineItem(
    title: String,
    subtitle: String?,
    type: TimelineStatus,
    spacing: Dp = HtgTheme.spacing.medium,
) {
    // Completed and Current steps use the strong variant of the given font; Upcoming steps keep
    // the font unchanged. This applies to both the title and the subtitle.
    @Composable
    fun ThemeFont.forType(type: TimelineStatus): ThemeFont = when (type) {
        TimelineStatus.Completed, TimelineStatus.Current -> strong
        TimelineStatus.Upcoming -> this
    }

    val titleFont = HtgTheme.fonts.body
    val subtitleFont = HtgTheme.fonts.small.subdued

    HtgColumn {
        HtgText(
            text = title,
            font = titleFont.forType(type)
        )

        // A null subtitle renders the title alone. The first step passes null.
        if (subtitle != null) {
            // Only the subtitle goes through the brand-name lookup; the title is shown as passed.
            HtgText(
                text = BrandNames.getStringWithBrandName(subtitle),
                font = subtitleFont.forType(type)
            )
        }

        // Trailing gap below each item. It defaults to medium spacing, and the fourth timeline
        // item passes Dp.Unspecified instead.
        HtgSpacer(size = spacing)
    }
}

@Composable
private fun Footer(onEvent: (InviteEvent) -> Unit = {}, isEnabled: Boolean) {
    HtgColumn {
        HtgSpacer(size = HtgTheme.spacing.large)
        HtgButton(
            onClick = { onEvent(InviteEvent.ShareYourLinkEvent) },
            text = fallbackString(R.string.app_rewards_invite_primary_cta),
            modifier = Modifier.fillMaxWidth(),
            icon = HtgTheme.icons.share.toButtonIcon(),
            isEnabled = isEnabled
        )
        HtgSpacer(size = HtgTheme.spacing.medium)
        // The terms button takes no isEnabled argument, so inviteState does not change it. Only
        // the share button does.
        HtgButton(
                onClick = { onEvent(InviteEvent.TermsClickEvent) },
                text = fallbackString(R.string.app_rewards_terms_and_conditions_cta),
                style = ButtonVariation.Text,
                modifier = Modifier.align(Alignment.CenterHorizontally),
        )
        HtgSpacer(size = HtgTheme.spacing.large)
    }
}
