/*
 * Backs each part of a color scheme with its own Compose state, so reads of any getter during
 * composition are tracked. copy makes a new scheme from the given parts, while copyFrom changes
 * this scheme in place. In copyFrom, the color sets and the gray palette take the other scheme's
 * values through their own copyFrom, and the dark flag is written to its state.
 */
package ui.theme.foundation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class MutableColorScheme(
    primary: ColorSet,
    accent: ColorSet,
    success: ColorSet,
    warning: ColorSet,
    error: ColorSet,
    gray: GrayColorPalette,
    isDark: Boolean,
) : ColorScheme {

    /**
     * After construction these set states are never assigned again. Only isDark is ever written,
     * so each getter keeps returning the same set object for the life of the scheme.
     */
    private val primary: MutableState<ColorSet> = mutableStateOf(primary)
    private val accent: MutableState<ColorSet> = mutableStateOf(accent)
    private val success: MutableState<ColorSet> = mutableStateOf(success)
    private val warning: MutableState<ColorSet> = mutableStateOf(warning)
    private val error: MutableState<ColorSet> = mutableStateOf(error)
    private val gray: MutableState<GrayColorPalette> = mutableStateOf(gray)
    private val isDark: MutableState<Boolean> = mutableStateOf(isDark)

    override fun getPrimary(): ColorSet {
        return primary.value
    }

    override fun getSuccess(): ColorSet {
        return success.value
    }

    override fun getWarning(): ColorSet {
        return warning.value
    }

    override fun getAccent(): ColorSet {
        return accent.value
    }

    override fun isDark(): Boolean {
        return isDark.value
    }

    override fun getError(): ColorSet {
        return error.value
    }

    override fun getGray(): GrayColorPalette {
        return gray.value
    }


    /**
     * The passed sets are wrapped exactly as given. Copying happens only in the interface
     * defaults, so a set passed explicitly is shared with whichever scheme it came from.
     */
    override fun copy(
        primary: ColorSet,
        accent: ColorSet,
        success: ColorSet,
        warning: ColorSet,
        error: ColorSet,
        gray: GrayColorPalette,
        isDark: Boolean,
    ): ColorScheme {
        return MutableColorScheme(
            primary = primary,
            accent = accent,
            success = success,
            warning = warning,
            error = error,
            gray = gray,
            isDark = isDark
        )
    }

    override fun copyFrom(other: ColorScheme) {
        // copies values into the existing sets so their state objects are kept
        getPrimary().copyFrom(other.getPrimary())
        getAccent().copyFrom(other.getAccent())
        getSuccess().copyFrom(other.getSuccess())
        getWarning().copyFrom(other.getWarning())
        getError().copyFrom(other.getError())
        getGray().copyFrom(other.getGray())
        setDark(other.isDark())
    }

    private fun setDark(isDark: Boolean) {
        this.isDark.value = isDark
    }
}
