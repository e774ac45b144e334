package ui.theme.foundation

import androidx.compose.ui.graphics.Color

// Colour tokens of the control components (buttons, radio buttons, ratings, tabs), named as the
// components read them.

/** The brand family; same as [primary]. */
val ColorScheme.brand: ColorSet get() = getPrimary()

/** The family's tone for filled shapes such as active rating stars; same as [normal]. */
val ColorSet.container: Color get() = getAccent()

/** The family's middle tone; same as [normal]. */
val ColorSet.medium: Color get() = getAccent()

/** The tab row's selection indicator; the family's [normal] tone. */
val ColorSet.tabIndicator: Color get() = getAccent()

/** Content drawn on a strong (dark or brand) background; same as [NeutralColors.contrast]. */
val NeutralColors.inverse: Color get() = contrast

/** The lightest neutral tone, e.g. behind radio buttons; same as [NeutralColors.subtleBackground]. */
val NeutralColors.light: Color get() = subtleBackground

/** The middle neutral tone, e.g. of disabled radio buttons; same as [NeutralColors.disabled]. */
val NeutralColors.medium: Color get() = disabled

/** Colors of content by purpose. */
class ContentColors(private val scheme: ColorScheme) {
    /** The filled part of a rating star. */
    val starFilled: Color get() = scheme.getPrimary().getAccent()

    /** Secondary content such as subtitles; same as [TextColors.secondary]. */
    val secondary: Color get() = scheme.getGray().getAccent()
}

val ColorScheme.content: ContentColors get() = ContentColors(this)
