/*
 * Severities an error can be logged with, in rising order.
 */
package app.errors.logging

enum class ErrorLevel {
    DEBUG,
    WARNING,
    ERROR,
}
