/*
 * Maps a nullable Boolean to a three-way filter value, with null meaning DISABLED.
 */
package com.teldevo.ui.screens.filters

enum class TriState {
    YES, NO, DISABLED;

    companion object {
        fun fromBoolean(value: Boolean?): TriState =
            if (value == true) YES else if (value == false) NO else DISABLED
    }
}
