/*
 * Exposes a single GradientIcon through an extension property on AutocompleteUiState.
 */
package icons.gradient

import iconsets.AutocompleteUiState

// Lazily created and then shared instance.
public val AutocompleteUiState.gradient: GradientIcon
    get() {
        if (_gradient != null) {
            return _gradient!!
        }
        _gradient = GradientIcon()
        return _gradient!!
    }

/**
 * Top-level, so every receiver shares it.
 */
private var _gradient: GradientIcon? = null
