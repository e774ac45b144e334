package com.teldevo.shared.common.errors.exceptions.webservices

/** A web service answered with an error: the service ([key]) and its error [codes] or message. */
class WsErrorException(
    val key: String,
    val codes: List<String>,
    message: String?,
    cause: Throwable?,
) : Exception(message ?: "$key: $codes", cause) {

    constructor(key: String, codes: List<String>, cause: Throwable?) : this(key, codes, null, cause)

    constructor(key: String, message: String, cause: Throwable?) : this(key, emptyList(), message, cause)
}
