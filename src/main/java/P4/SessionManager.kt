package P4

/**
 * Keeps the user's session with the backend.
 */
interface SessionManager
