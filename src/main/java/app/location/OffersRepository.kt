package app.location

/**
 * The offers the app loads outside a search (top and viewed offers).
 */
interface OffersRepository
