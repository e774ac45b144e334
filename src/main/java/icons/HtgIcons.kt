package icons

import icons.groups.GeneralIcons
import iconscope.IconScope
import tordarix.TordaRix

typealias AppIcons = HtgIcons

/**
 * The theme's icons, grouped by set. Icons are reached through extensions on the groups.
 */
object HtgIcons {
    val general: GeneralIcons get() = GeneralIcons
    val payment: IconScope2 get() = IconScope2
    val weatherIcons: IconScope get() = IconScope
    val duotone: TordaRix get() = TordaRix
}
