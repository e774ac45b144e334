package v9

/**
 * The app's configuration as delivered by the backend.
 */
interface AppConfig
