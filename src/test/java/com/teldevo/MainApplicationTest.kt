/*
 * Tests the Application that Robolectric starts from the manifest. It checks that the static
 * instance and the component hand out the same objects the application holds, and how its RxJava
 * error handler treats errors no subscriber can receive. Before each test, a logging tree records
 * every logged throwable and the thread's uncaught handler is replaced by one that collects
 * errors. After each test the earlier handler is put back.
 */
package com.teldevo

import androidx.test.core.app.ApplicationProvider
import app.logging.Logger
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import java.io.IOException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The Application that the manifest names, as Robolectric starts it: its component is built and
 * onCreate has run its initialisation, here seen through the Rx error handler it installs.
 */
@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {
    private val app: MainApplication = ApplicationProvider.getApplicationContext()
    private val logged = mutableListOf<Throwable>()
    private val uncaught = mutableListOf<Throwable>()
    /**
     * This is read when the instance is built, before listen replaces it, so restore can put it
     * back.
     */
    private val previousHandler = Thread.currentThread().uncaughtExceptionHandler

    @Before
    fun listen() {
        // Only the throwable of each log call is kept; calls without one add nothing.
        Logger.plant(object : Logger.Tree() {
            override fun log(priority: Int, tag: String, message: String, throwable: Throwable?) {
                throwable?.let { logged += it }
            }
        })
        Thread.currentThread().uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e -> uncaught += e }
    }

    @After
    fun restore() {
        Thread.currentThread().uncaughtExceptionHandler = previousHandler
    }

    @Test
    fun startsFromTheManifestWithItsComponent() {
        assertSame(app, MainApplication.requireInstance)
        // assertSame checks identity: the component must return these very instances, not equal
        // copies.
        assertSame(app.environmentSettings, MainApplication.getComponent().getApiClient())
        assertSame(app.tracker, MainApplication.getComponent().getStorage())
    }

    @Test
    fun undeliverableIoErrorIsOnlyLogged() {
        val error = IOException("stream disposed")
        // The error is handed to the global handler directly, wrapped as Rx wraps an error it
        // could not deliver.
        RxJavaPlugins.onError(UndeliverableException(error))

        // The unwrapped cause itself is what gets logged.
        assertTrue(logged.any { it === error })
        assertEquals(emptyList<Throwable>(), uncaught)
    }

    @Test
    fun undeliverableIllegalStateGoesToTheThreadHandler() {
        val error = IllegalStateException("broken state")
        RxJavaPlugins.onError(UndeliverableException(error))

        assertTrue(logged.any { it === error })
        // The cause, not the wrapper, reaches the thread's handler, and only once.
        assertEquals(listOf<Throwable>(error), uncaught)
    }
}
