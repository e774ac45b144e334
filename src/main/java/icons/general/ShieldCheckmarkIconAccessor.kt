/*
 * Provides one ShieldCheckmarkIcon on GeneralIcons: the private file-level variable holds it after
 * the first read.
 */
package icons.general

import icons.groups.GeneralIcons

private var shieldCheckmarkIcon: ShieldCheckmarkIcon? = null

val GeneralIcons.getShieldCheckmarkIcon: ShieldCheckmarkIcon
    get() {
        if (shieldCheckmarkIcon != null) {
            return shieldCheckmarkIcon!!
        }
        shieldCheckmarkIcon = ShieldCheckmarkIcon()
        return shieldCheckmarkIcon!!
    }
