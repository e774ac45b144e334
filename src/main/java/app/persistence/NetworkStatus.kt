package app.persistence

/**
 * Whether the device is online.
 */
interface NetworkStatus
