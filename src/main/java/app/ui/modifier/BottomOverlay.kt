package app.ui.modifier

/** Modifier of a box stacking content over what is drawn before it. */
typealias BottomOverlayModifier = BoxModifier
