/*
 * Sends stored crash reports in one batch named "anr_reports", then starts AnrDetector. start acts
 * only on its first call; sendReports parses, filters and sorts the stored files and sends up to
 * five, and onReportsSent deletes those five after a successful response. Each method returns
 * early once BelveRa.isReported holds for this class, and hands caught Throwables to
 * BelveRa.report.
 */
package anr.reports

import core.FeatureFlags
import core.HintedState
import app.belvera.BelveRa
import crashreports.CrashHandler
import crashreports.ReportStorage
import utils.SdkStatus
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import org.json.JSONException

object AnrReportSender {
    private val started = AtomicBoolean(false)

    @JvmStatic
    @Synchronized
    fun start() {
        if (BelveRa.isReported(AnrReportSender::class.java)) return
        try {
            // The flag is set before anything else runs, so later calls return here even if the
            // feature flag was off or the first call threw. AnrDetector still starts on the first
            // call whether or not reports were sent.
            if (started.getAndSet(true)) return
            if (FeatureFlags.isAnrReportingEnabled()) sendReports()
            AnrDetector.start()
        } catch (e: Throwable) {
            BelveRa.report(e, AnrReportSender::class.java)
        }
    }

    @JvmStatic
    fun sendReports() {
        if (BelveRa.isReported(AnrReportSender::class.java)) return
        try {
            if (SdkStatus.isInitialized()) return

            val validReports = ReportStorage.listFiles()
                .map { CrashHandler.Loader.parse(it) }
                .filter { it.isValid() }
                .sortedWith { crash1, crash2 -> compareReports(crash1, crash2) }
            // Send only max number of reports anyway
            val reports = JSONArray()
            // With eight valid reports, only indices 0 to 4 of the sorted list are sent; with
            // none, an empty array is still sent.
            for (i in 0 until minOf(validReports.size, 5)) {
                reports.put(validReports[i])
            }
            ReportStorage.send("anr_reports", reports) { onReportsSent(validReports, it) }
        } catch (e: Throwable) {
            BelveRa.report(e, AnrReportSender::class.java)
        }
    }

    private fun compareReports(crash1: CrashHandler, crash2: CrashHandler): Int {
        if (BelveRa.isReported(AnrReportSender::class.java)) return 0
        return try {
            crash1.compareByTime(crash2)
        } catch (e: Throwable) {
            BelveRa.report(e, AnrReportSender::class.java)
            // Returning 0 treats the pair as equal, so a failing comparison does not abort the
            // whole sort.
            0
        }
    }

    private fun onReportsSent(validReports: List<CrashHandler>, response: HintedState) {
        if (BelveRa.isReported(AnrReportSender::class.java)) return
        try {
            try {
                // Files are deleted only when there is no error and "success" is true. A missing
                // key makes getBoolean throw JSONException, which is swallowed, so the files stay
                // for the next send.
                if (response.error == null && response.json?.getBoolean("success") == true)
                    validReports.take(5).forEach { it.delete() }
            } catch (ignored: JSONException) {
            }
        } catch (e: Throwable) {
            BelveRa.report(e, AnrReportSender::class.java)
        }
    }
}
