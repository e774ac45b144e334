package tordarix.duotone

import icons.HtgIcons
import icons.IconProvider
import ui.theme.icons.check

/** The success icon. Placeholder art: the check mark's (one solid disc). */
val HtgIcons.success: IconProvider get() = check
