package com.teldevo.sdk.model.json

import json.JsonErrorType

/**
 * A JSON document that doesn't have the expected shape: at [path] (and [field] of it, when
 * known) the [value] found could not be read, for the reason [type].
 */
class JsonError(
    val type: JsonErrorType,
    val path: String,
    val field: String?,
    val value: String,
) : Exception("$type at ${if (field == null) path else "$path.$field"}: $value")
