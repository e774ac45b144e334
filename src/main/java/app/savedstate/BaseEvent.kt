package app.savedstate

/**
 * An event a screen sends to its [BaseMviViewModel]; each screen declares its own sealed subtypes.
 */
abstract class BaseEvent
