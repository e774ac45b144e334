package app.errors

/** The module an error or log entry belongs to, e.g. "session". */
data class ModuleLogger(val module: String) {
    companion object
}
