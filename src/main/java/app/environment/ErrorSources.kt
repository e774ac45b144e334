package app.environment

import app.errors.ModuleLogger

/**
 * The parts of the environment SDK errors are reported from, each with its module [code].
 */
enum class ErrorSources(val code: ModuleLogger) {
    ENVIRONMENT(ModuleLogger("environment")),
    SETTINGS(ModuleLogger("settings")),
    COOKIES(ModuleLogger("cookies")),
}
