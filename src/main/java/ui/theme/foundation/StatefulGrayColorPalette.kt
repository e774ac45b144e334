/*
 * Keeps a gray palette in Compose state, so reads during composition subscribe to changes and
 * writes schedule recomposition. Error reads and writes are routed to the gray state, which makes
 * error and grayColor one value. copy snapshots the current values into fresh state, while
 * copyFrom overwrites this palette in place.
 */
package ui.theme.foundation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.graphics.Color

/**
 * Simple stateful implementation of [GrayColorPalette]
 * Uses [mutableStateOf] to trigger recompositions when colors are set
 */
internal class StatefulGrayColorPalette(
    base: Color,
    primary: Color,
    strong: Color,
    link: Color,
    faded: Color,
    grayColor: Color,
) : MutableColorSet(primary, strong, link, faded, grayColor), GrayColorPalette {
    /**
     * With structural equality, assigning a color equal to the current one is not a change and
     * triggers no recomposition.
     */
    private val baseState: MutableState<Color> = mutableStateOf(base, structuralEqualityPolicy())
    override val base: Color
        get() = baseState.value
    fun setBase(base: Color) {
        baseState.value = base
    }

    private val grayColorState: MutableState<Color> = mutableStateOf(grayColor, structuralEqualityPolicy())
    override val grayColor: Color
        get() = grayColorState.value
    fun setGrayColor(gray: Color) {
        grayColorState.value = gray
    }

    // The error color of the base set is backed by the gray color state
    override fun getError(): Color = grayColor

    override fun setError(error: Color) {
        setGrayColor(error)
    }

    /**
     * The new instance owns separate state holders, so setters on either palette leave the other
     * unchanged.
     */
    override fun copy(): GrayColorPalette = StatefulGrayColorPalette(
        base = base,
        primary = getPrimary(),
        strong = getAccent(),
        link = getSuccess(),
        faded = getWarning(),
        grayColor = grayColor
    )

    /**
     * Throws IllegalArgumentException for any other ColorSet; error needs no separate write
     * because setGrayColor covers it.
     */
    override fun copyFrom(other: ColorSet) {
        require(other is GrayColorPalette) { "other must be HtgGrayColorPalette" }
        setBase(other.base)
        setPrimary(other.getPrimary())
        setAccent(other.getAccent())
        setSuccess(other.getSuccess())
        setWarning(other.getWarning())
        setGrayColor(other.grayColor)
    }
}
