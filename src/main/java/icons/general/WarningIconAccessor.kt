/*
 * Gives GeneralIcons a lazily created WarningIcon, built on first read and reused afterwards.
 */
package icons.general

import icons.groups.GeneralIcons

/**
 * Stays null until the getter first runs.
 */
private var warningIcon: WarningIcon? = null

val GeneralIcons.getWarningIcon: WarningIcon
    get() {
        if (warningIcon != null) {
            return warningIcon!!
        }
        warningIcon = WarningIcon()
        return warningIcon!!
    }
