package app.environment

/**
 * True for any stored token; it does not check validity.
 */
fun Environment.hasAuthToken() = authToken != null
