/*
 * Creates one MoreIcon on first read and returns that same instance on later reads.
 */
package icons.general

import icons.groups.GeneralIcons

private var moreIcon: MoreIcon? = null

val GeneralIcons.getMoreIcon: MoreIcon
    get() {
        if (moreIcon != null) {
            return moreIcon!!
        }
        moreIcon = MoreIcon()
        return moreIcon!!
    }
