package com.teldevo.sdk.model.error

import app.errors.ErrorCode
import app.errors.ModuleLogger

/**
 * An error of the data layer: what went wrong ([kind]) in which module ([domain]).
 */
open class ModelError(
    private val kind: ErrorCode,
    private val domain: ModuleLogger,
    message: String? = null,
    cause: Throwable? = null
) : Exception(message ?: "${domain.module}: $kind", cause) {

    fun kind(): ErrorCode = kind

    fun domain(): ModuleLogger = domain
}
