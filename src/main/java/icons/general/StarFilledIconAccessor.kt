/*
 * Creates one StarFilledIcon on the first read of this GeneralIcons property, then returns it
 * again.
 */
package icons.general

import icons.groups.GeneralIcons

private var starFilledIcon: StarFilledIcon? = null

val GeneralIcons.getStarFilledIcon: StarFilledIcon
    get() {
        if (starFilledIcon != null) {
            return starFilledIcon!!
        }
        starFilledIcon = StarFilledIcon()
        return starFilledIcon!!
    }
