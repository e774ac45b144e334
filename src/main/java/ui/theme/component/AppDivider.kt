package ui.theme.component

import androidx.compose.foundation.gestures.Orientation

/** Modifier of dividers. */
typealias DividerModifier = SizeModifier2

/** Direction of a divider line. */
typealias DividerOrientation = Orientation

