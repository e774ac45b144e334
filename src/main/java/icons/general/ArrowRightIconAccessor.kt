/*
 * Creates the ArrowRightIcon on first read and returns that same instance on every later read.
 */
package icons.general

import icons.groups.GeneralIcons

private var arrowRightIcon: ArrowRightIcon? = null

val GeneralIcons.getArrowRightIcon: ArrowRightIcon
    get() {
        if (arrowRightIcon != null) {
            return arrowRightIcon!!
        }
        arrowRightIcon = ArrowRightIcon()
        return arrowRightIcon!!
    }
