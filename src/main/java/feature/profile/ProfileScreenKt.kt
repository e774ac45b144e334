/*
 * Renders an account screen from a ProfileScreenState: a top-bar layout around a lazy list that
 * shows either the signed-in user's details or a sign-in invitation, an optional host login panel,
 * navigation entries, a sign-out button for signed-in users and a bottom spacer. Every click is
 * passed out through callbacks. The only local state is whether the sign-out confirmation sheet is
 * open; the sign-out button sets it, and the sheet's cancel or confirm clears it. A preview
 * builder puts together sample state, and appendNotificationDot prefixes badge text with a styled
 * bullet.
 */
package feature.profile

import app.ui.modifier.BoxModifier
import app.ui.modifier.ColumnModifier
import app.ui.modifier.HtgBox
import app.ui.modifier.HtgColumn
import app.ui.modifier.HtgLazyColumn
import app.ui.modifier.HtgModifier
import app.ui.modifier.ModifierImpl
import app.ui.modifier.SelectMenu
import app.ui.modifier.addItems
import app.compose.theme.rememberToastShowCallback
import app.compose.theme.rememberToastTextCallback
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.ButtonModifier
import ui.theme.component.ButtonVariation
import ui.theme.component.AppImage as HtgImage
import ui.theme.component.HtgMenuItem
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgText
import ui.theme.component.TopBarLayout
import ui.theme.component.UiControlState
import ui.theme.component.button as HtgButton
import ui.theme.component.rememberHtgMenuItemSelectedValue
import ui.theme.component.rememberIsScrollable
import ui.theme.component.rememberLargeScrollBehaviour
import ui.theme.component.topBarElevation
import ui.modifier.then
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import ui.modifier.fillMaxWidth
import ui.modifier.padding
import feature.profile.ProfileScreenState.HostLoginPanel
import feature.profile.ProfileScreenState.ListEntry
import feature.profile.ProfileScreenState.UserState
import theme.shared.annotatedstring.AnnotatedText

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle

import kotlinx.collections.immutable.toPersistentList

/**
 * Stateless apart from the sheet flag: all content comes from state, and each action is handed to
 * the caller through a lambda, with list clicks passing the entry id.
 */
@Composable
public fun ProfileScreen(
    state: ProfileScreenState,
    onSignInClick: () -> Unit,
    onSignOutClick: () -> Unit,
    onHostSignInClick: () -> Unit,
    onListEntryClick: (String) -> Unit,
) {
    // Kept with remember, so it survives recomposition but not a configuration change or leaving
    // the composition.
    var isSheetShown by remember { mutableStateOf(false) }
    // This one list state drives the lazy column and, through the scrollable flag, the top bar's
    // scroll behaviour and elevation.
    val lazyListState = rememberLazyListState()

    val scrollable = lazyListState.rememberIsScrollable()

    val topBarScrollBehaviour = rememberLargeScrollBehaviour(scrollable)

    TopBarLayout(
        elevation = topBarScrollBehaviour.topBarElevation(),
        title = state.title,
        scrollBehaviour = topBarScrollBehaviour,
    ) {
        HtgLazyColumn(
            modifier = HtgModifier.then(Modifier.fillMaxSize()),
            state = lazyListState
        ) {
            // Keys in a lazy list must be unique, so these fixed keys ("ProfileInfo", "SignOut",
            // "BottomSpacerSmall") share one key space with the list entry ids used below.
            addItem(
                key = "ProfileInfo",
                contentType = "ProfileInfoType"
            ) {

                HtgSpacer(height = HtgTheme.spacing.medium)

                // Animates whenever the user state changes; any UserState other than SignedIn or
                // SignedOut draws nothing here.
                AnimatedContent(
                    targetState = state.userState,
                    label = "UserStateAnimation",
                ) { userState ->
                    when (userState) {
                        is UserState.SignedIn -> UserInfo(userState)
                        is UserState.SignedOut -> SignInInvitation(userState, onSignInClick)
                        else -> Unit
                    }
                }

                HtgSpacer(height = HtgTheme.spacing.large)

                // The panel and its trailing spacer appear only when the state carries a host
                // login panel.
                state.hostLoginPanel?.let { hostLoginPanel ->
                    HostSignIn(hostLoginPanel, onHostSignInClick)
                    HtgSpacer(height = HtgTheme.spacing.large)
                }
            }

            // Each entry is keyed by its id, so ids must not repeat within listEntries. All
            // entries share one content type, so their compositions can be reused. A badge is
            // passed only when selectedValue is non-null.
            addItems(
                items = state.listEntries,
                contentKey = { listEntry -> listEntry.id },
                contentType = { "ListEntryType" }
            ) { listEntry ->
                HtgMenuItem(
                    onClick = { onListEntryClick(listEntry.id) },
                    title = AnnotatedText(listEntry.title),
                    type = UiControlState.Navigation,
                    modifier = ModifierImpl.padding(horizontal = HtgTheme.spacing.medium),
                    notification = listEntry.selectedValue?.let { badge -> rememberHtgMenuItemSelectedValue(badge) }
                )
            }

            // The type check also lets the button read signOutButtonTitle. Tapping it only opens
            // the confirmation sheet and does not sign out.
            if(state.userState is UserState.SignedIn) {
                addItem(key = "SignOut", contentType = "SignOutType") {
                    SignOutButton(
                        title = state.userState.signOutButtonTitle,
                        onClick = { isSheetShown = true }
                    )
                }
            }

            addItem(key = "BottomSpacerSmall", contentType = "BottomSpacerSmallType") {
                HtgSpacer(height = HtgTheme.spacing.medium)
            }
        }

        // Composed outside the lazy list on every pass; whether it shows depends on both the local
        // flag and the user state.
        SignOutConfirmationSheet(
            visible = isSheetShown,
            userState = state.userState,
            onSignOutClick = onSignOutClick,
            onCancelClick = { isSheetShown = false }
        )
    }
}

/**
 * Column with a title, a description and a full-width outlined button that calls
 * onHostSignInClick.
 */
@Composable
private fun HostSignIn(
    state: HostLoginPanel,
    onHostSignInClick: () -> Unit
){
    HtgColumn(
        modifier = ColumnModifier
            .padding(horizontal = HtgTheme.spacing.medium)
            .fillMaxWidth()
    ) {
        HtgText(
            text = state.title,
            style = HtgTheme.fonts.title
        )
        HtgSpacer(height = HtgTheme.spacing.medium)
        HtgText(
            text = state.description,
            style = HtgTheme.fonts.body
        )
        HtgSpacer(height = HtgTheme.spacing.medium)
        HtgButton(
            onClick = onHostSignInClick,
            text = state.buttonTitle,
            modifier = ButtonModifier.fillMaxWidth(),
            variation = ButtonVariation.PrimaryOutline
        )
    }
}

/**
 * Centered image, optional title, description and a full-width accent button that calls
 * onSignInClick.
 */
@Composable
private fun SignInInvitation(
    state: UserState.SignedOut,
    onSignInClick: () -> Unit
) {
    HtgColumn(
        modifier = ColumnModifier
            .padding(horizontal = HtgTheme.spacing.medium)
    ) {
        HtgBox(
            modifier = BoxModifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            HtgImage(
                imageProvider = state.signInImage
            )
        }
        HtgSpacer(height = HtgTheme.spacing.medium)

        // With a title, the gap from the image to the title is two medium spacers, from this line
        // and the one before it, and a third follows the title. Without a title, only one medium
        // spacer separates the image from the description.
        state.signInTitle?.let { title ->
            HtgSpacer(height = HtgTheme.spacing.medium)
            HtgText(
                text = title,
                style = HtgTheme.fonts.title
            )
            HtgSpacer(height = HtgTheme.spacing.medium)
        }

        HtgText(
            text = state.signInDescription,
            style = HtgTheme.fonts.body
        )

        HtgSpacer(height = HtgTheme.spacing.medium)

        HtgButton(
            onClick = onSignInClick,
            text = state.signInButtonTitle,
            modifier = ButtonModifier.fillMaxWidth(),
            variation = ButtonVariation.Accent
        )
    }
}

/**
 * Shows the user's name in the title font and, a small gap below, the email in the subtitle font.
 */
@Composable
private fun UserInfo(
    state: UserState.SignedIn
) {
    HtgColumn(
        modifier = ColumnModifier
            .padding(horizontal = HtgTheme.spacing.medium)
    ) {
        HtgText(
            text = state.userName,
            style = HtgTheme.fonts.title
        )
        HtgSpacer(height = HtgTheme.spacing.small)
        HtgText(
            text = state.userEmail,
            style = HtgTheme.fonts.subtitle
        )

    }
}

/**
 * The large spacer is emitted outside the box, so it belongs to the same lazy item and adds space
 * above the padded text button.
 */
@Composable
private fun SignOutButton(
    title: String,
    onClick: () -> Unit
) {
    HtgSpacer(height = HtgTheme.spacing.large)
    HtgBox(
        modifier = BoxModifier.padding(horizontal = HtgTheme.spacing.medium),
    ) {
        HtgButton(
            onClick = onClick,
            text = title,
            variation = ButtonVariation.Text
        )
    }
}

/**
 * The menu opens only when visible is true and the user is signed in. Dismissing it from outside
 * calls onCancelClick, which clears the caller's flag.
 */
@Composable
private fun SignOutConfirmationSheet(
    visible: Boolean,
    userState: UserState,
    onSignOutClick: () -> Unit,
    onCancelClick: () -> Unit
) {
    // The sheet only has content for a signed-in user
    val sheetVisible = visible && userState is UserState.SignedIn
    SelectMenu(
        expanded = sheetVisible,
        onDismissRequest = onCancelClick
    ) {
        // For any state other than SignedIn the menu gets no items, matching sheetVisible being
        // false.
        when(userState) {
            is UserState.SignedIn -> {
                item {
                    HtgColumn(
                        modifier = ColumnModifier
                            .fillMaxWidth()
                            .padding(horizontal = HtgTheme.spacing.medium)
                    ) {
                        HtgText(
                            text = userState.signOutConfirmationTitle,
                            style = HtgTheme.fonts.subtitle
                        )
                        HtgSpacer(height = HtgTheme.spacing.large)

                        // Runs the sign-out callback first and then onCancelClick, so the sheet
                        // flag is cleared after every confirmation.
                        HtgButton(
                            onClick = {
                                onSignOutClick()
                                onCancelClick()
                            },
                            text = userState.signOutButtonTitle,
                            modifier = ButtonModifier.fillMaxWidth(),
                            variation = ButtonVariation.Neutral
                        )

                        HtgSpacer(height = HtgTheme.spacing.medium)

                        HtgButton(
                            onClick = onCancelClick,
                            text = userState.signOutCancelTitle,
                            modifier = ButtonModifier.fillMaxWidth(),
                            variation = ButtonVariation.Text
                        )

                        HtgSpacer(height = HtgTheme.spacing.medium)
                    }
                }
            }
            else -> Unit
        }
    }
}

/**
 * Builds sample state for the screen; only userState and the sign-in and sign-out callbacks come
 * from the caller.
 */
@Composable
internal fun ProfileScreenPreview(
    userState: UserState,
    onSignInClick: () -> Unit,
    onSignOutClick: () -> Unit
) {
    // Its badge text "2 vouchers" becomes "• 2 vouchers", with the bullet styled by
    // appendNotificationDot.
    val rewardsEntry = ListEntry(
        id = "2",
        title = "Rewards",
        selectedValue = AnnotatedText(appendNotificationDot("2 vouchers"))
    )
    // listOfNotNull drops the null, so a signed-out user gets five entries (ids 1, 3, 4, 5, 6) and
    // a signed-in user gets six. All ids stay unique, as the lazy list keys require.
    val listEntries = listOfNotNull(
        ListEntry(
            id = "1",
            title = "Settings"
        ),
        if(userState is UserState.SignedIn) rewardsEntry else null,
        ListEntry(
            id = "3",
            title = "List your home"
        ),
        ListEntry(
            id = "4",
            title = "Rate the app"
        ),
        ListEntry(
            id = "5",
            title = "Help"
        ),
        ListEntry(
            id = "6",
            title = "Legal"
        )
    ).toPersistentList()

    val hostLoginPanel = HostLoginPanel(
        title = "Owner login",
        description = "We currently don’t support owner login on this app. You can access your Owner Account on our website",
        buttonTitle = "Owner area"
    )

    // Host login and list-entry clicks are wired to toast callbacks. The entry toast shows the
    // clicked id, for example "ListEntry click, id: 3".
    ProfileScreen(
        state = ProfileScreenState(
            title = "Account",
            userState = userState,
            listEntries = listEntries,
            hostLoginPanel = hostLoginPanel
        ),
        onSignInClick = onSignInClick,
        onSignOutClick = onSignOutClick,
        onHostSignInClick = rememberToastShowCallback("Host login click"),
        onListEntryClick = rememberToastTextCallback { id -> "ListEntry click, id: $id" }
    )
}

/**
 * Composable because it reads the theme. Only the bullet and its trailing space get the title
 * font's span style; the given text keeps the default style. For "2 vouchers", the first two
 * characters are styled.
 */
@Composable
fun appendNotificationDot(
    text: String,
): AnnotatedString {
    return buildAnnotatedString {
        withStyle(style = HtgTheme.fonts.title.toTextStyle().toSpanStyle()) {
            append("• ")
        }
        append(text)
    }
}
