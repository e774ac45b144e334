package theme

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable

/** The string [id] in the app's language. */
@Composable
fun localizedString(@StringRes id: Int): String = designsystem.localizedString(id)
