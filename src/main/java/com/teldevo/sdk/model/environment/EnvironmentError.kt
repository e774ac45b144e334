package com.teldevo.sdk.model.environment

import app.errors.ModuleLogger

/**
 * A failure of the environment SDK in module [source], e.g. a settings request the server
 * refused.
 */
class EnvironmentError(
    val source: ModuleLogger,
    message: String,
    cause: Throwable? = null,
) : Exception("${source.module}: $message", cause)
