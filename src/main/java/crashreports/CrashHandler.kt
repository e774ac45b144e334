/*
 * Builds crash and ANR reports, writes them as JSON files, and reads them back. Factory.create
 * stamps a report with the current time in seconds. It names the file from the type's prefix and
 * that time, under ReportStorage.directory(). Loader.parse rebuilds a report from such a file and
 * leaves fields null where the file can't be read or parsed. save writes only reports that pass
 * isValid, so it skips a parsed report that lacks its type, time or stack trace. compareByTime
 * puts newer reports first, and a missing time counts as zero.
 */
package crashreports

import java.io.File
import org.json.JSONException
import org.json.JSONObject

/**
 * One crash or ANR report, kept as a JSON file in [ReportStorage] until it has been sent.
 */
class CrashHandler private constructor(
    private val file: File,
    private val type: CrashType?,
    private val timestamp: Long?,
    private val reason: String?,
    private val stackTrace: String?
) {
    /**
     * The prefix starts the report's file name, which is the prefix, then the seconds, then
     * ".json".
     */
    enum class CrashType(val prefix: String) {
        CrashShield("shield_"),
        AnrReport("anr_")
    }

    fun isValid(): Boolean = type != null && timestamp != null && !stackTrace.isNullOrEmpty()

    /** Newer reports first. */
    fun compareByTime(other: CrashHandler): Int =
        (other.timestamp ?: 0L).compareTo(timestamp ?: 0L)

    fun save() {
        if (!isValid()) return
        // Write failures, such as a directory that can't be made, are swallowed, so save gives no
        // sign that nothing was written.
        runCatching {
            file.parentFile?.mkdirs()
            file.writeText(toJson().toString())
        }
    }

    fun delete() {
        file.delete()
    }

    private fun toJson(): JSONObject = JSONObject().apply {
        put("type", type?.name)
        put("timestamp", timestamp)
        put("reason", reason)
        put("callstack", stackTrace)
    }

    override fun toString(): String = toJson().toString()

    object Factory {
        @JvmStatic
        fun create(throwable: Throwable?, type: CrashType): CrashHandler {
            // The time is in seconds, so two reports of one type made within the same second share
            // a file name, and the later save replaces the earlier file.
            val timestamp = System.currentTimeMillis() / 1000
            val file = File(ReportStorage.directory(), "${type.prefix}$timestamp.json")
            return CrashHandler(
                file = file,
                type = type,
                timestamp = timestamp,
                reason = throwable?.toString(),
                stackTrace = throwable?.stackTraceToString()
            )
        }
    }

    object Loader {
        @JvmStatic
        fun parse(file: File): CrashHandler {
            val json = try {
                JSONObject(file.readText())
            } catch (e: JSONException) {
                null
            } catch (e: java.io.IOException) {
                null
            }
            return CrashHandler(
                file = file,
                type = json?.optString("type")?.let { name -> CrashType.values().firstOrNull { it.name == name } },
                timestamp = json?.optLong("timestamp")?.takeIf { it > 0 },
                reason = json?.optString("reason"),
                stackTrace = json?.optString("callstack")
            )
        }
    }
}
