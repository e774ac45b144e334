/*
 * Creates one BackIcon on first read and returns that same instance on later reads.
 */
package icons.general

import icons.groups.GeneralIcons

private var backIcon: BackIcon? = null

val GeneralIcons.getBackIcon: BackIcon
    get() {
        if (backIcon != null) {
            return backIcon!!
        }
        backIcon = BackIcon()
        return backIcon!!
    }
