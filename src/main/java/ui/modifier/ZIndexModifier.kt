package ui.modifier

import androidx.compose.ui.zIndex

interface ZIndexModifier : ChainedModifier {

    /**
     * Orders drawing only among siblings; higher values draw on top.
     */
    fun ZIndexModifier.zIndex(
        zIndex: Float
    ): ZIndexModifier = updateComposeModifier { this.zIndex(zIndex) }
}
