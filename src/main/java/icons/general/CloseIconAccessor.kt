/*
 * Creates one CloseIcon on first read and returns it on later reads; close and getCloseIcon share
 * that instance.
 */
package icons.general

import icons.groups.GeneralIcons

private var closeIcon: CloseIcon? = null

/** Same as [getCloseIcon]. */
val GeneralIcons.close: CloseIcon get() = getCloseIcon

val GeneralIcons.getCloseIcon: CloseIcon
    get() {
        if (closeIcon != null) {
            return closeIcon!!
        }
        closeIcon = CloseIcon()
        return closeIcon!!
    }
