package app.ui.modifier

/** Modifier of a box stacking content over what is drawn before it. */
typealias BottomOverlayModifier = BoxModifier

/** A box stacking [content], laid out as a column, over what is drawn before it. */
@androidx.compose.runtime.Composable
fun BottomOverlay(content: @androidx.compose.runtime.Composable HtgColumnScope.() -> Unit) = HtgBox { HtgColumn(content = content) }
