/*
 * Keeps a single ShareIcon for GeneralIcons, built on first access and then reused.
 */
package icons.general

import icons.groups.GeneralIcons

private var shareIcon: ShareIcon? = null

val GeneralIcons.getShareIcon: ShareIcon
    get() {
        if (shareIcon != null) {
            return shareIcon!!
        }
        shareIcon = ShareIcon()
        return shareIcon!!
    }
