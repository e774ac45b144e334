package ui.theme.component

/** Modifier of text and search fields: size, padding, focus and positioning. */
typealias TextFieldModifier = FocusableSizingModifier

/** The [FocusableSizingModifier] holding a Compose modifier. */
internal typealias FocusableSizingModifierImpl = HtgTextFieldModifierImpl
