/*
 * matchesError accepts an error only in the session domain, and, when kind is given, only of that
 * kind.
 */
package app.response

import app.errors.ModuleLogger
import com.teldevo.sdk.model.error.ModelError

val ModuleLogger.Companion.sessionKind
    get() = ModuleLogger("session")

fun ModelError.matchesError(kind: ErrorKind? = null): Boolean =
    (kind == null || this.kind() == kind) && this.domain() == ModuleLogger.sessionKind
