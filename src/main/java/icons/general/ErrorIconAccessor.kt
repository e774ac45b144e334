/*
 * Creates one ErrorIcon on first read and returns that same instance on later reads.
 */
package icons.general

import icons.groups.GeneralIcons

private var errorIcon: ErrorIcon? = null

val GeneralIcons.getErrorIcon: ErrorIcon
    get() {
        if (errorIcon != null) {
            return errorIcon!!
        }
        errorIcon = ErrorIcon()
        return errorIcon!!
    }
