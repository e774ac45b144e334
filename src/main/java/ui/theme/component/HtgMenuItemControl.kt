package ui.theme.component

import androidx.compose.runtime.Composable
import app.ui.modifier.ModifierImpl
import theme.shared.annotatedstring.AnnotatedText

/** A menu item with plain [title] and [subtitle] and its [control] (a radio button, a switch, ...). */
@Composable
fun HtgMenuItem(
    modifier: ModifierImpl,
    title: String,
    subtitle: String?,
    control: UiControlState,
    onClick: () -> Unit,
    icon: (@Composable () -> Unit)? = null,
) = HtgMenuItem(onClick, AnnotatedText(title), control, modifier, subtitle = subtitle?.let(::AnnotatedText), icon = icon)
