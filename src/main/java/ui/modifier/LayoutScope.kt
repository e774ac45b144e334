package ui.modifier

/**
 * Modifier scope for layout tagging, see [applyLayoutId].
 */
interface LayoutScope : ChainedModifier
