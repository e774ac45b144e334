/*
 * Creates one SearchIcon on first read of search and returns that same instance afterwards.
 */
package icons.general

import icons.groups.GeneralIcons

private var searchIcon: SearchIcon? = null

val GeneralIcons.search: SearchIcon
    get() {
        if (searchIcon != null) {
            return searchIcon!!
        }
        searchIcon = SearchIcon()
        return searchIcon!!
    }
