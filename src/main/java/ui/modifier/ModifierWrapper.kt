package ui.modifier

/**
 * An app-side stand-in for a Compose Modifier chain. The Compose modifier itself lives in a
 * holder, a [ComposeModifierWrapper], which is either the wrapper itself or the object it
 * delegates to.
 */
interface ModifierWrapper {
    /** Returns the holder of the Compose modifier; by default the wrapper itself. */
    fun unwrap(): Any? = this
}

/** The object carrying the Compose modifier of this wrapper. */
val ModifierWrapper.holder: Any?
    get() = unwrap()
