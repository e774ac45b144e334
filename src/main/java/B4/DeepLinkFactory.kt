package B4

/**
 * Builds the app's deep links to its own screens.
 */
interface DeepLinkFactory
