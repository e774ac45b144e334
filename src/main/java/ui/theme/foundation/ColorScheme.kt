/*
 * Describes a theme's colors as five color sets, a gray palette and a dark flag, all read through
 * getters so that an implementation can back them with observable state. The purpose-named groups,
 * such as text, surface or card, are built again on every property read from the current gray
 * palette, the dark flag or the whole scheme. Because they are never stored, they follow later
 * changes. The Factory builds a mutable scheme from a ColorPalette, and copyFrom lets an existing
 * scheme take on another scheme's values.
 */
package ui.theme.foundation

import app.resources.ColorPalette

interface ColorScheme {

    fun getPrimary(): ColorSet
    fun getSuccess(): ColorSet
    fun getWarning(): ColorSet
    fun getAccent(): ColorSet
    fun getError(): ColorSet
    fun getGray(): GrayColorPalette
    fun isDark(): Boolean

    /**
     * Each default is the current set's own copy() or the current dark flag. Overrides such as
     * MutableColorScheme's inherit these defaults, because Kotlin lets only the interface declare
     * them.
     */
    fun copy(
        primary: ColorSet = getPrimary().copy(),
        accent: ColorSet = getAccent().copy(),
        success: ColorSet = getSuccess().copy(),
        warning: ColorSet = getWarning().copy(),
        error: ColorSet = getError().copy(),
        gray: GrayColorPalette = getGray().copy(),
        isDark: Boolean = isDark(),
    ): ColorScheme

    fun copyFrom(other: ColorScheme)

    // Colors by purpose, derived from the sets above.
    val neutral: NeutralColors get() = NeutralColors(getGray())
    val text: TextColors get() = TextColors(getGray())
    val textField: TextFieldColors get() = TextFieldColors(this)
    val surface: SurfaceColors get() = SurfaceColors(getGray(), isDark())
    val background: BackgroundColors get() = BackgroundColors(getGray(), isDark())
    /** [background] called as a function. */
    fun background(): BackgroundColors = background
    val indicator: IndicatorColors get() = IndicatorColors(this)
    val tabs: TabColors get() = TabColors(this)
    val divider: DividerColors get() = DividerColors(getGray())
    val inactive: InactiveColors get() = InactiveColors(getGray())
    val card: CardColors get() = CardColors(getGray(), isDark())
    val placeholder: PlaceholderColors get() = PlaceholderColors(getGray())

    companion object Factory {

        fun fromColors(colors: ColorPalette): ColorScheme {
            // Returns the mutable form, so the scheme can later be updated in place through
            // copyFrom.
            return MutableColorScheme(
                primary = ColorSet.fromColorSet(colors.primary),
                accent = ColorSet.fromColorSet(colors.accent),
                success = ColorSet.fromColorSet(colors.success),
                warning = ColorSet.fromColorSet(colors.warning),
                error = ColorSet.fromColorSet(colors.error),
                gray = GrayColorPalette.create(colors.gray),
                isDark = colors.isDark
            )
        }
    }
}
