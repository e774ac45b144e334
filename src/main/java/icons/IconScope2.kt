package icons

/** The group of payment icons. */
object IconScope2
