package launch

import android.os.Build
import android.os.Process
import android.os.SystemClock

/**
 * When the app process was started, until the launch time has been reported once.
 */
class LaunchState private constructor() {

    private var startTime: Long? = processStartTime()

    fun hasStartTime(): Boolean = startTime != null

    /**
     * Wall clock time of the process start, in milliseconds; 0 once [reset].
     */
    fun getStartTime(): Long = startTime ?: 0L

    fun reset() {
        startTime = null
    }

    private fun processStartTime(): Long? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return null
        val sinceStart = SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime()
        return System.currentTimeMillis() - sinceStart
    }

    companion object {
        private val instance = LaunchState()

        @JvmStatic
        fun getInstance(): LaunchState = instance
    }
}
