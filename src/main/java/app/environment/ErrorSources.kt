package app.environment

import app.errors.ModuleLogger

/**
 * The parts of the environment SDK errors are reported from, each with its module [code].
 */
enum class ErrorSources(val code: ModuleLogger) {
    ENVIRONMENT(ModuleLogger("environment")),
    SETTINGS(ModuleLogger("settings")),
    COOKIES(ModuleLogger("cookies")),
    ;

    companion object {
        /** The module code of errors of the environment itself. */
        fun environment(): ModuleLogger = ENVIRONMENT.code
    }
}
