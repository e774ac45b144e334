package ui.theme.component

import androidx.compose.runtime.Composable
import icons.AppIcons
import ui.icons.general
import ui.icons.general.search

public object SearchFieldComposables {
    private object SearchFieldLambda {
        @Composable
        operator fun invoke() {
            ItemLabel(
                icon = AppIcons.general.search,
                iconTheme = IconTokens.Secondary,
                typography = LabelTypography.Primary,
            )
        }
    }

    /**
     * One shared lambda showing the search icon with secondary icon and primary label styling.
     */
    public val searchFieldLambda: @Composable () -> Unit = { SearchFieldLambda() }
}
