package ui.modifier

/**
 * Base of the modifier scopes: a wrapper whose calls can be chained, each returning a new wrapper.
 */
interface ChainedModifier : ModifierWrapper
