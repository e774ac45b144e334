/*
 * Draws an admin settings panel: a top bar with two sorting actions and a search and tab strip,
 * over a horizontal pager with one lazy list per tab. Each tab is split into sections with sticky
 * headers, and each section holds either panel settings or remote config flags. A config item is
 * edited in one of two ways: a boolean is flipped on click, and any other type opens a dialog
 * whose text is checked and converted before it is reported. The screen keeps no data of its own;
 * it draws AdminSettingsScreenState and sends every change out through the callbacks of
 * AdminSettingsScreen. Search input is highlighted inside item titles.
 */
package com.teldevo.feature.profile.admin

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import app.compose.theme.showToast
import app.config.keys.AppFeature
import app.config.keys.FeatureValues
import app.ui.modifier.BoxModifier
import app.ui.modifier.ColumnModifier
import app.ui.modifier.HtgBox
import app.ui.modifier.HtgColumn
import app.ui.modifier.HtgLazyColumn
import app.ui.modifier.HtgModifier
import app.ui.modifier.HtgRow
import app.ui.modifier.LazyItemScope2
import app.ui.modifier.ModifierImpl
import icons.general.getMoreIcon
import com.teldevo.feature.profile.admin.AdminSettingsViewModel.State.Item
import com.teldevo.feature.profile.admin.AdminSettingsViewModel.State.Sorting
import kotlinx.collections.immutable.persistentListOf
import theme.shared.annotatedstring.AnnotatedText
import ui.modifier.background
import ui.modifier.fillMaxWidth
import ui.modifier.padding
import ui.modifier.then
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.ButtonStyles
import ui.theme.foundation.accent
import ui.theme.component.Divider as HtgDivider
import ui.theme.component.HtgMenuItem
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgSwitch
import ui.theme.component.HtgText
import ui.theme.component.HtgTextField
import ui.theme.component.TextFieldModifier
import ui.theme.component.TopBarActionItem
import ui.theme.component.TopBarLayout
import ui.theme.component.TopBarNavigationIcon
import ui.theme.component.UiControlState
import ui.theme.component.rememberHtgMenuItemSelectedValue
import ui.theme.component.rememberTopBarActionItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A fixed US locale keeps the pattern's digits the same on every device; dates are formatted in
 * the device's default time zone.
 */
private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

/**
 * Routes pager and top-bar events to the callbacks, and splits item changes by key type: an
 * AppFeature key goes to onConfigChange, and any other key is cast to String and goes to
 * onItemClick.
 */
@Composable
fun AdminSettingsScreen(
    state: AdminSettingsScreenState,
    onSearchInputChange: (String) -> Unit,
    onConfigChange: (AppFeature<*>, Any?) -> Unit,
    onItemClick: (key: String) -> Unit,
    onSelectedChange: (page: Int) -> Unit,
    onResetToDefaultClick: () -> Unit,
    onSortingClick: (Sorting) -> Unit,
    onBackClick: () -> Unit
) {
    // state.selected only sets the first page. The count lambda reads state.tabs each time, so the
    // pager follows a changed tab list.
    val pagerState = rememberPagerState(state.selected) { state.tabs.count() }
    // The page shown is kept by the view model, so it comes back with the screen.
    LaunchedEffect(pagerState.currentPage) { onSelectedChange(pagerState.currentPage) }
    val navigation = TopBarNavigationIcon(ButtonStyles.rememberBackButton(onBackClick).content)
    val elevation = HtgTheme.elevations.small

    val actionItemVisibility = TopBarActionItem.ActionVisibility.Always
    // The active sorting shows icon and text, the other shows text only, so the icon marks the
    // current order.
    val byDate = rememberTopBarActionItem(
        HtgTheme.icons.general.getMoreIcon,
        "By date",
        actionItemVisibility,
        if (state.sorting == Sorting.ByDate) {
            TopBarActionItem.ActionType.IconAndText
        } else {
            TopBarActionItem.ActionType.TextOnly
        },
        { onSortingClick(Sorting.ByDate) }
    )

    val byName = rememberTopBarActionItem(
        HtgTheme.icons.general.getMoreIcon,
        "By name",
        actionItemVisibility,
        if (state.sorting == Sorting.ByName) {
            TopBarActionItem.ActionType.IconAndText
        } else {
            TopBarActionItem.ActionType.TextOnly
        },
        { onSortingClick(Sorting.ByName) }
    )

    // The search and tab strip is given the same pagerState as the pager, so tab selection and
    // swiping stay in step.
    TopBarLayout(
        elevation = elevation,
        title = "Admin Settings",
        navigationIcon = navigation,
        actions = persistentListOf(byDate, byName),
        bottomContent = {
            HtgColumn(modifier = ColumnModifier.fillMaxWidth()) {
                SearchTabContent(state, onSearchInputChange, pagerState).content(this)
            }
        }
    ) {
        // Each page index is drawn by HorizontalPagerContent from the same state and callbacks.
        HorizontalPager(
            pagerState,
            modifier = Modifier.fillMaxSize()
        ) { page ->
            HorizontalPagerContent(
                state,
                // An item saved without a value drops its local one.
                onSave = { onConfigChange(it.feature, null) },
                // A remote flag changes its value; a panel setting, named by its id, is clicked.
                onValueChanged = { key, value ->
                    if (key is AppFeature<*>) onConfigChange(key, value) else onItemClick(key as String)
                },
                onTextChanged = onSearchInputChange,
                onDismiss = onResetToDefaultClick,
            ).content(this, page)
        }
    }
}

@Composable
private fun rememberTitleWithHighlightedSearch(
    title: String,
    search: String
): AnnotatedText {
    val highlightColor = HtgTheme.colors.accent.main
    // Keyed on title, search and colour, so the highlighted text is rebuilt only when one of them
    // changes.
    return remember(title, search, highlightColor) {
        // A search of only spaces also counts as blank and leaves the title plain.
        if (search.isBlank()) {
            AnnotatedText(title)
        } else {
            AnnotatedText.Builder().apply {
                var index = 0
                var lastIndex = 0
                // Highlight every case-insensitive occurrence of the search input
                while (index != -1) {
                    // Matches are found without regard to case and never overlap, because
                    // lastIndex jumps past each match. A search that is not blank has length at
                    // least 1, so every step moves forward and the loop ends.
                    index = title.indexOf(search, lastIndex, true)
                    // Example: title "Dark mode darker", search "dark": "Dark" at 0 is highlighted
                    // and lastIndex becomes 4; " mode " is appended and "dark" at 10 is
                    // highlighted, so lastIndex becomes 14; no further match, so the tail "er" is
                    // appended after the loop.
                    if (index != -1) {
                        append(title.substring(lastIndex, index))
                        // pushStyle returns the style's index, and pop(style) closes exactly that
                        // style around the match.
                        val style = pushStyle(SpanStyle(background = highlightColor))
                        append(title.substring(index, index + search.length))
                        pop(style)
                        lastIndex = index + search.length
                    }
                }
                append(title.substring(lastIndex))
            }.toAnnotatedText()
        }
    }
}

/** A panel setting; a click reports its id. */
@Composable
internal fun showLabeledItem(
    item: Item.Labeled,
    searchInput: String,
    onClick: (Boolean) -> Unit
) {
    val title = rememberTitleWithHighlightedSearch(item.title, searchInput)
    val summary = item.subtitle?.let { AnnotatedText(it) }
    // The click passes the switch's next state: a checked switch gives false, an unchecked one
    // true, and a non-switch item always true, because null is not true.
    HtgMenuItem(
        onClick = { onClick((item.uiState as? UiControlState.Switch)?.isChecked != true) },
        title = title,
        type = item.uiState,
        modifier = ModifierImpl.padding(horizontal = HtgTheme.spacing.medium),
        subtitle = summary
    )
}

/**
 * Example: key "theme" has no number after the prefix and shows as plain "theme"; a key such as
 * "app_" followed by epoch millis gets the formatted date in parentheses.
 */
private fun getDisplayTitle(item: Item.RemoteConfigItem): String {
    return item.key + (formatDateFromKey(item)?.let { " ($it)" } ?: "")
}

// Keys of the form "app_<epoch millis>" carry the date the setting was added; other keys none.
private fun formatDateFromKey(item: Item.RemoteConfigItem): String? {
    // removePrefix leaves keys without the prefix unchanged, so a key made only of digits is also
    // read as a date.
    return item.key.removePrefix("app_").toLongOrNull()?.let { dateFormat.format(Date(it)) }
}

/**
 * KClass.simpleName is null for anonymous classes, which gives an empty name here.
 */
fun Item.RemoteConfigItem.getConfigTypeName(): String {
    return feature::class.simpleName.orEmpty()
}

/** A remote flag or setting: booleans show a switch, other values their text; a click edits it. */
@Composable
internal fun showConfigItem(
    item: Item.Config,
    searchInput: String,
    onEdit: (Item, String) -> Unit
) {
    // A cast that throws for any Item.Config that is not a RemoteConfigItem; after it, key,
    // feature, value and defaultValue can be read.
    item as Item.RemoteConfigItem
    // The highlight is applied to the feature's class name, which is the title here; the key goes
    // in the subtitle.
    val title = rememberTitleWithHighlightedSearch(item.getConfigTypeName(), searchInput)
    // This `when` has no else, so every FeatureValues subtype must be listed. A new subtype
    // also needs a branch in RemoteConfigItem.convert.
    val uiState = when (item.feature.getConfig()) {
        is FeatureValues.BooleanValue -> UiControlState.Switch(item.value as Boolean)
        is FeatureValues.MapValue,
        is FeatureValues.IntValue,
        is FeatureValues.StringValue -> UiControlState.Navigation
    }
    // Boolean values are shown by the switch, everything else as trailing text
    val summary = item.value.takeIf { it !is Boolean }?.let { AnnotatedText(it.toString()) }
    // Compared with equals; a changed value gets the accent background below.
    val isModified = item.value != item.defaultValue
    // HandleChange is composable and owns the edit flag, so it must be called on every composition
    // of this item.
    val onClick = HandleChange(item, onEdit)
    val subtitle = AnnotatedText(getDisplayTitle(item))
    // Boolean items have no trailing text, so only the switch shows their state.
    val trailing = summary?.let { rememberHtgMenuItemSelectedValue(it) }
    val background = if (isModified) {
        ModifierImpl.background(HtgTheme.colors.accent.main)
    } else {
        ModifierImpl
    }
    HtgMenuItem(
        onClick = onClick,
        title = title,
        type = uiState,
        modifier = background.padding(horizontal = HtgTheme.spacing.medium),
        subtitle = subtitle,
        notification = trailing
    )
}

@Composable
private fun HandleChange(
    item: Item.RemoteConfigItem,
    onEdit: (Item, String) -> Unit
): () -> Unit {
    // Saved across configuration changes and keyed on the item key, so a different item in this
    // slot starts with the flag off.
    var editDialogShown by rememberSaveable(item.key) { mutableStateOf(false) }
    if (editDialogShown) {
        // A boolean never opens a dialog. On the composition after the click, it reports the
        // negated value as text (true gives "false") and then clears the flag.
        if (item.feature.getConfig() is FeatureValues.BooleanValue) {
            onEdit(item, (!(item.value as Boolean)).toString())
            editDialogShown = false
        } else {
            // A null result, as on cancel, reports nothing; any other result is reported as text.
            // In both cases the dialog closes.
            DisplayEditDialog(item) {
                if (it != null) onEdit(item, it.toString())
                editDialogShown = false
            }
        }
    }
    // The click lambda is remembered, so it is the same instance across recompositions; it only
    // raises the flag, and the work happens on the next composition.
    return remember {
        {
            editDialogShown = true
        }
    }
}

/** Writes [text] as the edited value. */
internal fun setText(state: MutableState<String>, text: String) {
    // The change is seen by every composable that reads this state.
    state.value = text
}

internal fun MutableState<String>.readValue(): String = value

/**
 * Closes the dialog with the edited value when it reads as the item's type; otherwise it stays
 * open and says why.
 */
internal fun saveAndClose(
    item: Item.RemoteConfigItem,
    onValueChanged: (Any?) -> Unit,
    context: Context,
    state: MutableState<String>,
) {
    // validValue and convert both take the raw text. When the check fails, onValueChanged is not
    // called, so the dialog is left open.
    if (item.validValue(state.readValue())) {
        onValueChanged(item.convert(state.readValue()))
    } else {
        context.showToast("Content can't be saved, check if input type is correct")
    }
}

@Composable
private fun DisplayEditDialog(
    item: Item.RemoteConfigItem,
    onDismiss: (Any?) -> Unit
) {
    val initialValue = item.value.toString()
    // Keyed on the item's current value, so a value that changes while the dialog is open resets
    // the edit.
    val editValue = remember(initialValue) { mutableStateOf(initialValue) }
    val context = LocalContext.current

    // Dismissing from outside closes the dialog only when the text is unchanged, and then reports
    // null; otherwise a toast asks the user to save or cancel.
    fun onDismissRequest() {
        if (editValue.readValue() == initialValue) {
            onDismiss(null)
        } else {
            context.showToast("Please save or cancel your changes")
        }
    }

    AdminSettingsDialog(::onDismissRequest) {
        HtgText(item.getConfigTypeName(), style = HtgTheme.fonts.label)
        HtgText(getDisplayTitle(item))
        HtgSpacer(height = HtgTheme.spacing.small)
        // Example: a BooleanValue config shows "Type: Boolean".
        HtgText("Type: " + item.feature.getConfig()::class.simpleName?.removeSuffix("Value"))
        HtgSpacer(height = HtgTheme.spacing.extraSmall)
        HtgText("Default: " + item.defaultValue)
        HtgSpacer(height = HtgTheme.spacing.medium)
        // This has no else either, so every FeatureValues subtype needs a branch here as well.
        when (item.feature.getConfig()) {
            is FeatureValues.BooleanValue -> {
                // String.toBoolean is true only for "true" in any case, so any other text shows
                // the switch off.
                HtgSwitch(
                    editValue.readValue().toBoolean(),
                    BooleanStateUpdater(editValue)
                )
            }

            is FeatureValues.IntValue, is FeatureValues.MapValue, is FeatureValues.StringValue -> {
                // Int values get a number keyboard, maps and strings an ASCII one. Done sends the
                // same item, callback, context and state used by the buttons.
                HtgTextField(
                    value = editValue.readValue(),
                    onValueChange = TextStateUpdater(editValue),
                    modifier = TextFieldModifier.fillMaxWidth(),
                    keyboardOptions = KeyboardOptions(
                        autoCorrect = false,
                        keyboardType = when (item.feature.getConfig()) {
                            is FeatureValues.IntValue -> KeyboardType.Number
                            else -> KeyboardType.Ascii
                        },
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = SaveOnKeyboardAction(item, onDismiss, context, editValue)
                    )
                )
            }
        }
        HtgSpacer(height = HtgTheme.spacing.medium)
        HtgRow(vertical = Alignment.CenterVertically) {
            // The buttons share editValue and onDismiss with the field, so they act on the text
            // being edited.
            EditDialogButtonsRow(item, onDismiss, editValue, context).content(this)
        }
    }
}

/** The sticky header of a section; its reset button shows while one of its values is changed. */
@Composable
internal fun LazyItemScope2.StickyHeader(
    title: String,
    isExpanded: Boolean,
    onExpandClick: () -> Unit
) {
    // animateItemPlacement is taken from the item scope, so the header moves with animation when
    // the list is reordered.
    HtgColumn(modifier = with(this@StickyHeader) { ColumnModifier.animateItemPlacement() }) {
        HtgDivider()
        // The header swallows clicks so they don't reach the items scrolled below it
        HtgRow(modifier = app.ui.modifier.RowModifierImpl().fillMaxWidth().background(HtgTheme.colors.background.base)) {
            StickyHeaderContent(title, isExpanded, onExpandClick).renderHeader(this)
        }
        HtgDivider()
    }
}

/**
 * One tab: its sections with sticky headers, each item keyed by its section and id; a tab with no
 * sections shows what was searched for.
 */
@Composable
internal fun showTabPage(
    tab: AdminSettingsScreenState.Tab,
    searchInput: String,
    onSave: (Item.RemoteConfigItem) -> Unit,
    onValueChanged: (Any?, Any?) -> Unit,
    onTextChanged: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // Padding for both the keyboard and the navigation bar lets the last items scroll above them.
    HtgLazyColumn(
        modifier = HtgModifier.then(Modifier.fillMaxSize()),
        contentPadding = WindowInsets.ime.union(WindowInsets.navigationBars).asPaddingValues()
    ) {
        tab.sections.forEach { section ->
            addStickyHeader(tab.title + section.title, "Section") {
                TabPageStickyHeader(section, onDismiss).renderStickyHeader(this)
            }
            // Items are looked up by index in this list, so key, content type and content all see
            // the same order.
            val entries = section.items
            // Lazy list keys must be unique; when the mapper gives no key, the index is used
            // instead.
            addItems(
                entries.size,
                key = { IndexedItemMapper(SectionTitleMapper(section), entries)(it) ?: it },
                contentType = IndexedItemMapperAlt(SimpleClassNameMapper, entries)
            ) { index ->
                val entry = entries[index]
                // Config edits report the feature with the converted value, which the screen sends
                // to onConfigChange; toggles report entry.id, which the screen casts to String for
                // onItemClick.
                TabPageItemsScope(
                    entries,
                    searchInput,
                    onEdit = { item, text ->
                        item as Item.RemoteConfigItem
                        // An unreadable text changes nothing; the dialog has said so already.
                        item.convert(text)?.let { value -> onValueChanged(item.feature, value) }
                    },
                    onToggle = { onValueChanged(entry.id, it) },
                ).renderItem(this, index)
            }
        }
    }
    // When a tab has no sections, for example when nothing matches the search, a fading overlay
    // with its own background covers the list.
    AnimatedVisibility(
        tab.sections.isEmpty(),
        modifier = Modifier
            .fillMaxSize()
            .background(HtgTheme.colors.background.base),
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        HtgBox(
            modifier = HtgModifier.then(Modifier.fillMaxSize().padding(horizontal = HtgTheme.spacing.large)),
            contentAlignment = Alignment.Center
        ) {
            // Given onTextChanged, so the empty view can change the search input.
            EmptyTabContent(tab, searchInput, onTextChanged).renderContent(this)
        }
    }
}
