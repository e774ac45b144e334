package B6

/**
 * Builds the card items shown in the front door's lists.
 */
interface CardItemFactory
