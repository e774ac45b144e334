package icons

import icons.groups.GeneralIcons
import ui.theme.shapes.Shapes

/** The general icons, reached from the theme's shapes. */
val Shapes.general: GeneralIcons get() = GeneralIcons
