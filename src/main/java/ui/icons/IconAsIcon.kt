package ui.icons

import icons.IconProvider2

/** The icon as the kit's icon components take it. */
fun IconProvider2.asIcon(): IconProvider2 = this
