package ui.modifier

import androidx.compose.ui.Modifier

/**
 * Holder of an immutable Compose [Modifier]. Every change builds a new wrapper through
 * [withComposeModifier], so shared default instances never change.
 */
interface ComposeModifierWrapper : ModifierWrapper {
    val composeModifier: Modifier

    /** Returns a wrapper of the same kind around [newComposeModifier]. */
    fun withComposeModifier(newComposeModifier: Modifier): ModifierWrapper

    override fun unwrap(): Any = this

    /** Describes the wrapper by its Compose modifier, for logs and debugging. */
    fun info(): Any = composeModifier
}

/** The wrapped Compose modifier. */
val ComposeModifierWrapper.modifier: Modifier
    get() = composeModifier

/** Builds a wrapper of the same kind as this one's holder around [modifier]. */
fun ModifierWrapper.withModifier(modifier: Modifier): ModifierWrapper =
    getHolder().withComposeModifier(modifier)
