package ui.modifier

import androidx.compose.ui.Modifier

fun <T : ModifierWrapper> T.extractModifier(): Modifier {
    return getHolder().modifier
}

/**
 * Throws IllegalStateException when the holder is not a ComposeModifierWrapper.
 */
fun <T : ModifierWrapper> T.getHolder(): ComposeModifierWrapper {
    return holder as? ComposeModifierWrapper
        ?: throw IllegalStateException("holder must be provided by class that implements HtgModifierHOlder")
}

/** Applies [callback] to the holder's compose modifier and returns the wrapper built from the result. */
fun <T : ModifierWrapper> T.updateModifier(callback: (Modifier) -> Modifier): T {
    // withModifier must return the caller's own wrapper type, or the cast fails where the result
    // is used.
    @Suppress("UNCHECKED_CAST")
    return with(getHolder()) {
        withModifier(callback(modifier))
    } as T
}
