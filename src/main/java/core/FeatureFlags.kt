package core

/**
 * Switches of the crash and event instrumentation.
 */
object FeatureFlags {
    @Volatile
    private var anrReportingEnabled = true

    @Volatile
    private var eventLoggingEnabled = true

    /** Key of the app settings that hold the event redaction rules. */
    private const val RULES_KEY = "redacted_events"

    @JvmStatic
    fun isAnrReportingEnabled(): Boolean = anrReportingEnabled

    @JvmStatic
    fun isEventLoggingEnabled(): Boolean = eventLoggingEnabled

    @JvmStatic
    fun rulesKey(): String = RULES_KEY
}
