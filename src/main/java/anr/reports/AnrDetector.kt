/*
 * Runs a background watchdog that posts a heartbeat to the main looper every 500 ms and saves an
 * ANR crash report with the main thread's stack once no heartbeat has run for over 5,000 ms.
 */
package anr.reports

import android.os.Handler
import android.os.Looper
import app.belvera.BelveRa
import crashreports.CrashHandler
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

/**
 * Watches the main thread: when a posted check has not run after [ANR_THRESHOLD_MS], the main
 * thread's stack is saved as an ANR report (once per stall).
 */
object AnrDetector {
    private const val CHECK_INTERVAL_MS = 500L
    private const val ANR_THRESHOLD_MS = 5_000L

    private val scheduler = Executors.newSingleThreadScheduledExecutor()
    private val lastResponse = AtomicLong(System.currentTimeMillis())
    private var reported = false

    @JvmStatic
    fun start() {
        scheduler.scheduleWithFixedDelay(::check, 0, CHECK_INTERVAL_MS, TimeUnit.MILLISECONDS)
    }

    private fun check() {
        if (BelveRa.isReported(this)) return
        try {
            val mainLooper = Looper.getMainLooper()
            // This check reads the time left by earlier heartbeats; the one posted here is judged
            // by later checks.
            Handler(mainLooper).post { lastResponse.set(System.currentTimeMillis()) }
            val stalled = System.currentTimeMillis() - lastResponse.get() > ANR_THRESHOLD_MS
            if (stalled && !reported) {
                reported = true
                val anr = RuntimeException("Application Not Responding").apply {
                    stackTrace = mainLooper.thread.stackTrace
                }
                CrashHandler.Factory.create(anr, CrashHandler.CrashType.AnrReport).save()
            } else if (!stalled) {
                // A fresh heartbeat clears the flag, so the next stall is reported again.
                reported = false
            }
        } catch (e: Throwable) {
            BelveRa.report(e, this)
        }
    }
}
