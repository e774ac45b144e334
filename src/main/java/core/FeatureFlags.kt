package core

/**
 * Switches of the crash and event instrumentation; nothing turns them off, so both are on.
 */
object FeatureFlags {
    /** Key of the app settings that hold the event redaction rules. */
    private const val RULES_KEY = "redacted_events"

    @JvmStatic
    fun isAnrReportingEnabled(): Boolean = true

    @JvmStatic
    fun isEventLoggingEnabled(): Boolean = true

    @JvmStatic
    fun rulesKey(): String = RULES_KEY
}
