/*
 * Holds a shared composable lambda that draws an item label with the search icon in the secondary
 * tint.
 */
package ui.theme.component

import androidx.compose.runtime.Composable
import icons.AppIcons
import icons.general.search

public object SearchFieldComposables {
    private object SearchFieldLambda {
        @Composable
        operator fun invoke() {
            ItemLabel(
                icon = AppIcons.general.search,
                iconTint = IconSet.Secondary,
            )
        }
    }

    public val searchFieldLambda: @Composable () -> Unit = { SearchFieldLambda() }
}
