package app.errors.logging

/**
 * Top-level area an error is reported under; [value] is its key in the error logs.
 */
interface ErrorCategory {
    val value: String
}
