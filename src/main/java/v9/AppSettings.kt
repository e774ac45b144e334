package v9

/**
 * The user's settings of the app.
 */
interface AppSettings
