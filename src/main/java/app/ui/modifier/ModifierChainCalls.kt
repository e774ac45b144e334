package app.ui.modifier

// Chain-style calls of ModifierChain's operations: `ModifierChain.DEFAULT.fillMaxHeight().aspectRatio(1f)`.

fun ModifierChain.fillMaxHeight(fraction: Float = 1f): ModifierChain = fillMaxHeight(this, fraction)

fun ModifierChain.aspectRatio(ratio: Float): ModifierChain = aspectRatio(this, ratio)
