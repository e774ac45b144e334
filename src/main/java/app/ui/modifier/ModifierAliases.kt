package app.ui.modifier

// Other names under which callers use the general-purpose modifier chain; `AppModifier` itself
// (its companion) starts a chain.

typealias AppModifier = ModifierImpl

typealias UiModifier = ModifierImpl

typealias HtgLayoutModifier = ModifierImpl

/** The empty box modifier, as a default parameter value. */
val BoxModifier.Companion.DEFAULT: BoxModifier get() = BoxModifier
