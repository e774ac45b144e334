package ui.theme

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/** The string resource [id], read during composition; same as [AppResources.stringResource]. */
@Composable
@ReadOnlyComposable
fun stringResource(@StringRes id: Int): String = AppResources.stringResource(id)
