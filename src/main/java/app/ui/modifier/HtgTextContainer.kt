package app.ui.modifier

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable

/** Holds a text on its own, such as a booking's code. */
@Composable
fun HtgTextContainer(content: @Composable () -> Unit) = Box { content() }
