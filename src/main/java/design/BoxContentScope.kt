package design

/** The receiver of content laid out over another (the map's buttons): it adds nothing of its own. */
object BoxContentScope
