package tordarix

/** The group of duotone icons. */
object TordaRix
