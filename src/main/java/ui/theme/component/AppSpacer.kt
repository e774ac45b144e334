package ui.theme.component

/** Modifier of spacers. */
typealias HtgSpacerModifier = SpacerModifier

