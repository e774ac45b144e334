package icons

/** The filter icons, in their sizes. */
object FilterIcons

val HtgIcons.filterIcon: FilterIcons get() = FilterIcons
