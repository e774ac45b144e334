/*
 * Exposes one shared AngleDownMediumIcon on GeneralIcons, creating it on the first read and
 * returning that same instance afterwards.
 */
package icons.general

import icons.groups.GeneralIcons

private var angleDownMediumIcon: AngleDownMediumIcon? = null

val GeneralIcons.getAngleDownMediumIcon: AngleDownMediumIcon
    get() {
        if (angleDownMediumIcon != null) {
            return angleDownMediumIcon!!
        }
        angleDownMediumIcon = AngleDownMediumIcon()
        return angleDownMediumIcon!!
    }
