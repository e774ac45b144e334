/*
 * Collects reported errors once arm() has been called. Each report adds the given object to a set
 * held through weak keys. When event logging is on, it also passes the throwable to CrashReporter
 * and saves a CrashShield record through CrashHandler. Every report then reaches postCrash.
 */
package app.belvera

import android.os.Handler
import android.os.Looper
import core.FeatureFlags
import crashreports.CrashHandler
import crashreport.CrashReporter
import java.util.Collections
import java.util.WeakHashMap

object BelveRa {
    /**
     * Starts false, so report ignores every call until arm runs.
     */
    private var armed = false
    /**
     * Entries disappear once their objects are garbage collected, so isReported only answers for
     * objects that are still reachable.
     */
    private val reportedObjects: MutableSet<Any> =
        Collections.newSetFromMap(WeakHashMap<Any, Boolean>())

    @JvmStatic
    fun arm() {
        armed = true
    }

    @JvmStatic
    fun report(e: Throwable?, o: Any) {
        if (!armed) return
        reportedObjects.add(o)
        if (FeatureFlags.isEventLoggingEnabled()) {
            CrashReporter.analyze(e)
            CrashHandler.Factory.create(e, CrashHandler.CrashType.CrashShield).save()
        }
        postCrash(e)
    }

    @JvmStatic
    fun isReported(o: Any): Boolean = o in reportedObjects

    @JvmStatic
    fun isEnabled(): Boolean = false

    // Rethrows the throwable on the main thread; the throw is caught and reported again
    @JvmStatic
    fun postCrash(throwable: Throwable?) {
        // isEnabled returns false, so this returns here before anything is posted.
        if (!isEnabled()) return
        Handler(Looper.getMainLooper())
            .post(
                object : Runnable {
                    override fun run() {
                        if (isReported(this)) return
                        try {
                            throw RuntimeException(throwable)
                        } catch (e: Throwable) {
                            report(e, this)
                        }
                    }
                },
            )
    }
}
