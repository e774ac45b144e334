package icons

/** The map icons, in their sizes. */
object MapIcons

val HtgIcons.mapIcon: MapIcons get() = MapIcons
