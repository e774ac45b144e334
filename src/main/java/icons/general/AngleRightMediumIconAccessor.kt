/*
 * Gives GeneralIcons one shared AngleRightMediumIcon, created on first read and kept in a
 * file-level variable for later reads.
 */
package icons.general

import icons.groups.GeneralIcons

private var angleRightMediumIcon: AngleRightMediumIcon? = null

val GeneralIcons.getAngleRightMediumIcon: AngleRightMediumIcon
    get() {
        if (angleRightMediumIcon != null) {
            return angleRightMediumIcon!!
        }
        angleRightMediumIcon = AngleRightMediumIcon()
        return angleRightMediumIcon!!
    }
