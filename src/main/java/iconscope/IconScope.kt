package iconscope

/** The group of weather icons. */
object IconScope
