package ui.theme

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/** The string resource [id], read during composition; same as [AppResources.stringResource]. */
@Composable
@ReadOnlyComposable
fun stringResource(@StringRes id: Int): String = AppResources.stringResource(id)

/** [stringResource] under the name of the checkout's screens. */
@Composable
@ReadOnlyComposable
fun string(@StringRes id: Int): String = AppResources.stringResource(id)

/** [stringResource] under the name of the checkout's personal-details step. */
@Composable
@ReadOnlyComposable
fun localizedString(@StringRes id: Int): String = AppResources.stringResource(id)
