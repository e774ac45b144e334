/*
 * Predefines response error categories as ErrorKind constants, each built from a string passed to
 * ErrorCode; matchesError compares them with a ModelError's kind.
 */
package app.response

import app.errors.ErrorCode

class ErrorKind(value: String) : ErrorCode(value) {

    companion object {
        val network = ErrorKind("network")
        val server4xx = ErrorKind("server_4xx")
        val serverInvalidJson = ErrorKind("server_invalid_json")
        val server5xx = ErrorKind("server_5xx")
        val serverUnauthorized = ErrorKind("server_unauthorized")
        val timeout = ErrorKind("timeout")
        val invalidData = ErrorKind("invalid_data")
        val uncategorized = ErrorKind("uncategorized")
        val noInternet = ErrorKind("no_internet")
    }
}
