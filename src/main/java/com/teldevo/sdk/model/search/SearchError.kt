package com.teldevo.sdk.model.search

import app.errors.ErrorCode
import app.errors.ModuleLogger
import com.teldevo.sdk.model.error.ModelError

/** Content of a search answer (e.g. a story element) that the app can't read: [kind], about [subject]. */
class SearchError(kind: ErrorCode, subject: String?, cause: Throwable? = null) :
    ModelError(kind, ModuleLogger("search"), "search: $kind ${subject.orEmpty()}".trim(), cause)
