package app.http

/**
 * Outgoing content of a request body, written as it is.
 */
interface EnvironmentChangeSaver {
    val contentType: String?
}
