package designsystem

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import ui.theme.stringResource

/** The localized string resource [id], read during composition. */
@Composable
@ReadOnlyComposable
fun localizedString(@StringRes id: Int): String = stringResource(id)
