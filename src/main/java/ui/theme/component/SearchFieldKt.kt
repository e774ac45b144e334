/*
 * Renders a single-line search field. The caller's SearchFieldModifier is extracted into a
 * TextFieldModifier and handed to SearchField with the value, change callback and keyboard
 * settings carried by the SearchInput, plus a padded search icon and an optional faded
 * placeholder.
 */
package ui.theme.component

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import ui.modifier.extractModifier
import ui.modifier.padding
import ui.modifier.updateModifier
import ui.theme.AppTheme as HtgTheme

/**
 * When placeholder is left null, the placeholder slot emits no text. The icon is tinted with the
 * faded text style's color, so it matches the placeholder.
 */
@Composable
fun searchField(
    placeholder: String? = null,
    htgSearchFieldType: SearchInput,
    modifier: SearchFieldModifier = SearchFieldModifier,
) {
    // Every field setting below is read from the Input case's own properties.
    when (htgSearchFieldType) {
        is SearchInput.Input -> SearchField(
            value = htgSearchFieldType.value,
            onValueChange = htgSearchFieldType.onValueChange,
            modifier = TextFieldModifier.updateModifier { modifier.extractModifier() },
            leadingIconHidden = true,
            leadingIcon = {
                HtgIcon(
                    icon = Icons.Outlined.Search,
                    modifier = IconModifier.padding(4.dp),
                    tint = IconTint(HtgTheme.fonts.text.faded.color),
                )
            },
            placeHolder = {
                placeholder?.let { str ->
                    HtgText(
                        text = str,
                        style = HtgTheme.fonts.text.faded
                    )
                }
            },
            keyboardOptions = htgSearchFieldType.keyboardOptions,
            keyboardActions = htgSearchFieldType.keyboardActions,
            singleLine = true,
        )
    }
}
