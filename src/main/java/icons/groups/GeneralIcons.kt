package icons.groups

/** The group of general-purpose single-tone icons. */
object GeneralIcons
