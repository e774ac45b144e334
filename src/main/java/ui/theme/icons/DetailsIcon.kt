package ui.theme.icons

import icons.HtgIcons
import icons.IconProvider2
import icons.general.info

/** The icon beside a booking's details (its unit); the info icon's placeholder art. */
val HtgIcons.detailsIcon: IconProvider2 get() = info
