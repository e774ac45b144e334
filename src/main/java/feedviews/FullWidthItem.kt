package feedviews

/**
 * Marks feed items that take the whole width of the list, also in the grid.
 */
interface FullWidthItem
