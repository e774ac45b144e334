package com.teldevo.feature.profile.admin

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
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
import com.teldevo.feature.profile.admin.AdminSettingsViewModel.Content.Entry
import com.teldevo.feature.profile.admin.AdminSettingsViewModel.Content.Sorting
import app.config.keys.AppFeature
import com.teldevo.shared.common.config.RemoteConfigResource
import collections.immutableListOf
import components.HtgDivider
import ui.theme.component.HtgMenuItem
import components.HtgSpacer
import ui.theme.component.HtgSwitch
import components.HtgText
import ui.theme.component.HtgTextField
import components.HtgTextFieldModifier
import components.HtgTopBarLayout
import ui.theme.component.TopBarActionItem
import components.TopBarNavigation
import ui.theme.component.UiControlState
import components.rememberTopBarActionItem
import components.rememberTrailingText
import graphics.iconSource
import icons.sort
import layout.HtgBox
import app.ui.modifier.HtgColumn
import layout.HtgColumnModifier
import app.ui.modifier.HtgHorizontalPager
import layout.HtgLazyColumn
import layout.HtgLazyItemScope
import layout.HtgModifier
import app.ui.modifier.HtgRow
import layout.HtgRowModifier
import palette.usesElevation
import theme.shared.annotatedstring.AnnotatedText
import ui.theme.AppTheme as HtgTheme
import toast.showToast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Shared by all callers and uses the device's default time zone. Locale.US keeps the digits ASCII
 * whatever the device locale is.
 */
private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

@Composable
fun AdminSettingsScreen(
    state: AdminSettingsScreenState,
    onSearchInputChange: (String) -> Unit,
    onConfigChange: (AppFeature, Any) -> Unit,
    onItemClick: (key: String) -> Unit,
    onResetToDefaultClick: () -> Unit,
    onSortingClick: (Sorting) -> Unit,
    onBackClick: () -> Unit
) {
    val pagerState = rememberPagerState { state.tabs.count() }
    val navigation = TopBarNavigation.back(onBackClick)
    val elevation = HtgTheme.elevations.small

    val actionItemVisibility = TopBarActionItem.Visibility.Always
    val byDate = rememberTopBarActionItem(
        iconSource(HtgTheme.icons.sort),
        "By date",
        actionItemVisibility,
        if (state.sorting == Sorting.ByDate) {
            TopBarActionItem.Style.IconAndText
        } else {
            TopBarActionItem.Style.TextOnly
        },
        { onSortingClick(Sorting.ByDate) }
    )

    val byName = rememberTopBarActionItem(
        iconSource(HtgTheme.icons.sort),
        "By name",
        actionItemVisibility,
        if (state.sorting == Sorting.ByName) {
            TopBarActionItem.Style.IconAndText
        } else {
            TopBarActionItem.Style.TextOnly
        },
        { onSortingClick(Sorting.ByName) }
    )

    HtgTopBarLayout(
        elevation = elevation,
        title = "Admin Settings",
        navigation = navigation,
        actions = immutableListOf(byDate, byName),
        header = {
            HtgColumn(modifier = HtgColumnModifier.fillMaxWidth()) {
                SearchTabContent(state, onSearchInputChange, pagerState)
            }
        }
    ) {
        HtgHorizontalPager(
            pagerState,
            modifier = Modifier.fillMaxSize()
        ) { page ->
            TabPage(
                state.tabs[page],
                state.searchInput,
                onSearchInputChange,
                onConfigChange,
                onItemClick,
                onResetToDefaultClick
            )
        }
    }
}

@Composable
private fun rememberTitleWithHighlightedSearch(
    title: String,
    search: String
): AnnotatedText {
    val highlightColor = HtgTheme.colors.accent.highlight
    // Keyed on the colour as well, so a theme change rebuilds the highlight spans.
    return remember(title, search, highlightColor) {
        // A blank search is never highlighted. An empty search would also never end the loop
        // below, because indexOf finds "" at lastIndex every time and lastIndex never moves
        // forward.
        if (search.isBlank()) {
            AnnotatedText(title)
        } else {
            AnnotatedText.AnnotatedTextBuilder().apply {
                append(title)
                var index = 0
                var lastIndex = 0
                // Highlight every case-insensitive occurrence of the search input
                while (index != -1) {
                    // Matches do not overlap and the case is ignored. Title "FooBarFoo" with
                    // search "foo" highlights 0..3 and 6..9. For "aaa" with search "aa", only 0..2
                    // is highlighted.
                    index = title.indexOf(search, lastIndex, true)
                    lastIndex = index + search.length
                    if (index != -1) {
                        addStyle(SpanStyle(background = highlightColor), index, index + search.length)
                    }
                }
            }.build()
        }
    }
}

@Composable
private fun Display(
    item: Entry.Labeled,
    searchInput: String,
    onClick: (key: String) -> Unit
) {
    val title = rememberTitleWithHighlightedSearch(item.title, searchInput)
    val summary = item.subtitle?.let { AnnotatedText(it) }
    HtgMenuItem(
        onClick = { onClick(item.key) },
        title = title,
        state = item.uiState,
        modifier = HtgModifier.padding(horizontal = HtgTheme.spacing.medium),
        subtitle = summary
    )
}

private fun getDisplayTitle(item: Entry.Item): String {
    return item.key + " (" + formatDateFromKey(item) + ")"
}

// Keys have the form "app_<epoch millis>"
private fun formatDateFromKey(item: Entry.Item): String {
    // Every "app_" in the key is removed, not only the prefix. toLong throws NumberFormatException
    // if the rest is not a plain integer.
    return dateFormat.format(Date(item.key.replace("app_", "").toLong()))
}

fun Entry.Item.getConfigTypeName(): String {
    // Empty for classes without a simple name, such as anonymous ones.
    return feature::class.simpleName.orEmpty()
}

@Composable
private fun Display(
    item: Entry.Item,
    searchInput: String,
    onConfigChange: (AppFeature, Any) -> Unit
) {
    val title = rememberTitleWithHighlightedSearch(item.getConfigTypeName(), searchInput)
    // This `when` has no else, so every RemoteConfigResource subtype must be listed. A new subtype
    // also needs a branch in convertValue. A BooleanValue whose value is not a Boolean throws
    // here.
    val uiState = when (item.feature.config as RemoteConfigResource<*>) {
        is RemoteConfigResource.BooleanValue -> UiControlState.Switch(item.value as Boolean)
        is RemoteConfigResource.ListValue,
        is RemoteConfigResource.IntValue,
        is RemoteConfigResource.DoubleValue -> UiControlState.Navigation
    }
    // Boolean values are shown by the switch, everything else as trailing text
    val summary = item.value.takeIf { it !is Boolean }?.let { AnnotatedText(it.toString()) }
    val isModified = item.value != item.defaultValue
    val onClick = HandleChange(item, onConfigChange)
    val subtitle = AnnotatedText(getDisplayTitle(item))
    val trailing = summary?.let { rememberTrailingText(it) }
    val background = if (isModified) {
        HtgModifier.background(HtgTheme.colors.state.changed)
    } else {
        HtgModifier
    }
    HtgMenuItem(
        onClick = onClick,
        title = title,
        state = uiState,
        modifier = background.padding(horizontal = HtgTheme.spacing.medium),
        subtitle = subtitle,
        trailing = trailing
    )
}

@Composable
private fun HandleChange(
    item: Entry.Item,
    onConfigChange: (AppFeature, Any) -> Unit
): () -> Unit {
    // Keyed by the config key, so each entry has its own flag and the open dialog survives
    // configuration changes.
    var editDialogShown by rememberSaveable(item.feature.config.key) { mutableStateOf(false) }
    if (editDialogShown) {
        // Booleans skip the dialog. The click sets the flag, the next composition flips the value,
        // and the flag is cleared so each click toggles only once.
        if (item.feature.config is RemoteConfigResource.BooleanValue) {
            onConfigChange(item.feature, !(item.value as Boolean))
            editDialogShown = false
        } else {
            DisplayEditDialog(item, editDialogShown) {
                if (it != null) onConfigChange(item.feature, it)
                editDialogShown = false
            }
        }
    }
    // Remembered so the menu item gets the same lambda on every recomposition.
    return remember {
        {
            editDialogShown = true
        }
    }
}

/**
 * Double and List values come back as the raw text and are never null, so any input is accepted
 * for them. Booleans accept only "true" or "false" in that exact case. Ints follow toIntOrNull, so
 * "42" becomes 42 while "1.5" or "" become null.
 */
private fun convertValue(item: Entry.Item, value: Any): Any? {
    return when (item.feature.config as RemoteConfigResource<*>) {
        is RemoteConfigResource.BooleanValue -> value.toString().toBooleanStrictOrNull()
        is RemoteConfigResource.IntValue -> value.toString().toIntOrNull()
        is RemoteConfigResource.DoubleValue -> value.toString()
        is RemoteConfigResource.ListValue -> value.toString()
    }
}

/**
 * Valid exactly when convertValue can produce a value.
 */
private fun isValidValue(item: Entry.Item, value: Any): Boolean {
    return convertValue(item, value) != null
}

@Composable
private fun DisplayEditDialog(
    item: Entry.Item,
    isVisible: Boolean,
    onDismiss: (Any?) -> Unit
) {
    val initialValue = item.value.toString()
    // The edit buffer resets whenever the stored value changes.
    var editValue by remember(initialValue) { mutableStateOf(initialValue) }
    val context = LocalContext.current

    fun onDismissRequest() {
        // Closing is allowed only while the text is unchanged. onDismiss(null) closes without
        // writing, and any edit must go through Save or be reverted first.
        if (editValue == initialValue) {
            onDismiss(null)
        } else {
            context.showToast("Please save or cancel your changes")
        }
    }

    fun onSave() {
        if (isValidValue(item, editValue)) {
            // The converted value is written, not the text, so an IntValue receives an Int.
            onDismiss(convertValue(item, editValue))
        } else {
            context.showToast("Content can't be saved, check if input type is correct")
        }
    }

    AdminSettingsDialog(::onDismissRequest) {
        HtgText(item.getConfigTypeName(), style = HtgTheme.typography.label)
        HtgText(getDisplayTitle(item))
        HtgSpacer(height = HtgTheme.spacing.small)
        HtgText("Type: " + item.feature.config::class.simpleName?.removeSuffix("Config"))
        HtgSpacer(height = HtgTheme.spacing.tiny)
        HtgText("Default: " + item.defaultValue)
        HtgSpacer(height = HtgTheme.spacing.medium)
        when (item.feature.config) {
            is RemoteConfigResource.BooleanValue -> {
                HtgSwitch(
                    editValue.toBoolean(),
                    { editValue = it.toString() }
                )
            }

            is RemoteConfigResource.IntValue, is RemoteConfigResource.DoubleValue, is RemoteConfigResource.ListValue -> {
                HtgTextField(
                    value = editValue,
                    onValueChange = { editValue = it },
                    modifier = HtgTextFieldModifier.fillMaxWidth(),
                    keyboardOptions = KeyboardOptions(
                        autoCorrect = false,
                        keyboardType = when (item.feature.config) {
                            is RemoteConfigResource.IntValue -> KeyboardType.Number
                            is RemoteConfigResource.DoubleValue, is RemoteConfigResource.ListValue -> KeyboardType.Ascii
                            else -> KeyboardType.Text
                        },
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = { onSave() }
                    )
                )
            }

            else -> {}
        }
        HtgSpacer(height = HtgTheme.spacing.medium)
        HtgRow(verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = { onDismissRequest() }) {
                HtgText("Cancel")
            }
            TextButton(onClick = { onSave() }) {
                HtgText("Save")
            }
        }
    }
}

@Composable
private fun HandleEmptyTabUi(
    tab: AdminSettingsScreenState.Tab,
    searchInput: String,
    onSearchInputChange: (String) -> Unit
) {
    // Drawn over the list whenever the tab has no sections. Tapping the message clears the search.
    AnimatedVisibility(
        tab.sections.isEmpty(),
        modifier = Modifier
            .fillMaxSize()
            .background(HtgTheme.colors.surface.secondary),
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        HtgBox(
            modifier = HtgModifier
                .fillMaxSize()
                .padding(horizontal = HtgTheme.spacing.large)
                .imePadding()
                .navigationBarsPadding(),
            contentAlignment = Alignment.Center
        ) {
            TextButton(onClick = { onSearchInputChange("") }) {
                HtgText("No results in " + tab.title + " for \"" + searchInput + "\"")
            }
        }
    }
}

@Composable
private fun HtgLazyItemScope.StickyHeader(
    title: String,
    isExpanded: Boolean,
    onExpandClick: () -> Unit
) {
    HtgColumn(modifier = HtgColumnModifier.animateItemPlacement()) {
        HtgDivider()
        var rowModifier = HtgRowModifier.fillMaxWidth()
        if (HtgTheme.colors.usesElevation()) {
            rowModifier = rowModifier.shadow(HtgTheme.elevations.small)
        }
        if (HtgTheme.colors.usesTint) {
            rowModifier = rowModifier.background(HtgTheme.colors.surface.primary)
        }
        // The header swallows clicks so they don't reach the items scrolled below it
        HtgRow(modifier = rowModifier.clickable(false) {}) {
            TextButton(onClick = onExpandClick, enabled = isExpanded) {
                HtgText(title)
            }
        }
        HtgDivider()
    }
}

@Composable
private fun TabPage(
    tab: AdminSettingsScreenState.Tab,
    searchInput: String,
    onSearchInputChange: (String) -> Unit,
    onConfigChange: (AppFeature, Any) -> Unit,
    onItemClick: (key: String) -> Unit,
    onResetToDefaultClick: () -> Unit
) {
    HtgLazyColumn(
        modifier = HtgColumnModifier.fillMaxSize(),
        contentPadding = WindowInsets.ime.union(WindowInsets.navigationBars).asPaddingValues()
    ) {
        tab.sections.forEach { section ->
            stickyHeader(tab.title + section.title, "Section") {
                StickyHeader(
                    section.title,
                    false,
                    onResetToDefaultClick
                )
            }
            val entries = section.items
            items(
                entries.size,
                key = { section.title + entries[it].toString() },
                contentType = { entries[it]::class }
            ) {
                when (val entry = entries[it]) {
                    is Entry.Labeled -> Display(entry, searchInput, onItemClick)
                    is Entry.Item -> Display(entry, searchInput, onConfigChange)
                }
            }
        }
    }
    // Called after the list so the empty state is drawn on top of it.
    HandleEmptyTabUi(tab, searchInput, onSearchInputChange)
}
