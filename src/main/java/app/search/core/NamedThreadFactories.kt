/*
 * Builds ThreadFactory instances that let the JDK default factory create each thread and then
 * rename it from a format string and a counter. Each factory has its own AtomicLong starting at 0,
 * so "X_%d" yields X_0, X_1 and so on, without duplicate numbers even when threads are requested
 * concurrently.
 */
package app.search.core

import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicLong

object NamedThreadFactories {
    private fun newNamedThread(factory: ThreadFactory, nameFormat: String, count: AtomicLong, runnable: Runnable): Thread {
        val thread = factory.newThread(runnable)
        thread.name = formatName(nameFormat, count.getAndIncrement())
        return thread
    }

    private fun formatName(format: String, vararg args: Any?): String {
        // Locale.ROOT keeps %d as ASCII digits whatever the device locale, so the prefix check in
        // SearchExecutors always sees a predictable name.
        return String.format(Locale.ROOT, format, *args)
    }

    fun namedThreadFactory(nameFormat: String): ThreadFactory {
        val factory = Executors.defaultThreadFactory()
        val count = AtomicLong(0L)
        return ThreadFactory { runnable -> newNamedThread(factory, nameFormat, count, runnable) }
    }
}
