package errors

import app.errors.ErrorCode
import com.teldevo.sdk.model.error.ModelError

/** The code of an error the server answered with a reason for the user (e.g. a refused request). */
val GENERIC_ERROR = ErrorCode("generic")

fun ModelError.isGenericError(): Boolean = kind() == GENERIC_ERROR

/** True when the error is one the screen expects and shows (so it needs no error report). */
fun ModelError.handle(): Boolean = isGenericError()
