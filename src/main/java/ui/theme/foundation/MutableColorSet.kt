/*
 * Holds five colors, each in its own Compose state, so a reader recomposes when that one color
 * changes. copy returns a separate set holding the current values. copyFrom writes another set's
 * values through the setters.
 */
package ui.theme.foundation

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color

open class MutableColorSet(
    primary: Color,
    accent: Color,
    success: Color,
    warning: Color,
    error: Color,
) : ColorSet {

    private val primary = mutableStateOf(primary)
    private val accent = mutableStateOf(accent)
    private val success = mutableStateOf(success)
    private val warning = mutableStateOf(warning)
    private val error = mutableStateOf(error)

    override fun getPrimary(): Color {
        return primary.value
    }

    override fun getAccent(): Color {
        return accent.value
    }

    override fun getSuccess(): Color {
        return success.value
    }

    override fun getWarning(): Color {
        return warning.value
    }

    override fun getError(): Color {
        return error.value
    }

    /**
     * The new set has its own states, so later setter calls on either set leave the other
     * unchanged.
     */
    override fun copy(): ColorSet {
        return MutableColorSet(
            primary = getPrimary(),
            accent = getAccent(),
            success = getSuccess(),
            warning = getWarning(),
            error = getError()
        )
    }

    override fun copyFrom(other: ColorSet) {
        // Inside with, each getter resolves to other, because other is the innermost receiver.
        // This means other's colors are read and then stored here.
        with(other) {
            setPrimary(getPrimary())
            setAccent(getAccent())
            setSuccess(getSuccess())
            setWarning(getWarning())
            setError(getError())
        }
    }

    fun setPrimary(primary: Color) {
        this.primary.value = primary
    }

    fun setAccent(accent: Color) {
        this.accent.value = accent
    }

    fun setSuccess(success: Color) {
        this.success.value = success
    }

    fun setWarning(warning: Color) {
        this.warning.value = warning
    }

    /**
     * This setter is open, so a subclass can intercept writes to error, including the writes that
     * copyFrom makes.
     */
    open fun setError(error: Color) {
        this.error.value = error
    }
}
