package ui.theme.component

import icons.IconProvider

/** One of a top bar's navigation buttons: its [icon] and what a tap does. */
class NavigationItem(val icon: IconProvider, val onClick: () -> Unit)
