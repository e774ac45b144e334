/*
 * Keeps report files in an "instrument" folder under the JVM temporary directory, and passes sent
 * reports to a local EventStorage. send wraps the reports under their type key and saves that
 * JSON. It then calls the callback exactly once, with a success body or with the caught error.
 */
package crashreports

import app.tracking.storage.EventStorage
import core.HintedState
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

/**
 * Report files in the process's temporary directory; sent reports go to the local event sink.
 */
object ReportStorage {
    private const val DIRECTORY = "instrument"

    private val sink = EventStorage()

    @JvmStatic
    fun directory(): File = File(System.getProperty("java.io.tmpdir"), DIRECTORY)

    @JvmStatic
    fun listFiles(): List<File> =
        directory().listFiles { file -> file.isFile && file.name.endsWith(".json") }?.toList().orEmpty()

    @JvmStatic
    fun send(type: String, reports: JSONArray, callback: (HintedState) -> Unit) {
        val state = try {
            sink.save(JSONObject().put(type, reports).toString())
            HintedState(JSONObject().put("success", true), null)
        } catch (e: Exception) {
            HintedState(null, e)
        }
        callback(state)
    }
}
