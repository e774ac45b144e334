/*
 * Queues tracking events and sends each as one or two payloads through a tracker that is built
 * lazily once environment settings report LOADED. track() counts the event and pushes it into a
 * subject, and the subscription made in init waits on trackerObservable() for each event.
 * trackerObservable() creates the tracker on the main thread under a double-checked lock, then
 * hands the event to trackEventItem(). trackEventItem() picks a payload by event type, attaches
 * entities from the ComparisonManager, and passes the payload to sendPayload().
 */
package app.tracking3

import android.content.Context
import app.build.AppBuild
import environment.EnvironmentSettings
import app.errors.logging.logException
import app.injection.LocalConfig
import app.injection.SessionCallback
import app.injection.UserSession
import install.InstallationSourceProvider
import app.persistence.AppPersistentState
import app.persistence.UserAgentProvider
import tracking.TrackingProvider
import tracking.TrackingEvent
import tracking.TrackingEventBuilder
import tracking.TrackingParameter
import tracking.TrackingEventType
import tracking.UserAttribute
import app.tracking.pageview.PageViewParam
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.tracking.TrackingScreen
import com.teldevo.tracker.DataValidationException
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import theme.CurrentThemeInteractor

/**
 * Implements TrackingProvider only through track(); setUserId and setAttributes ignore their input.
 * Events are queued and sent asynchronously once a tracker exists.
 */
class SnowplowTracker(
  private val context: Context,
  private val userAgent: UserAgentProvider,
  userSession: UserSession,
  private val environmentSettings: EnvironmentSettings,
  private val localConfig: LocalConfig,
  appPersistentState: AppPersistentState,
  currentThemeInteractor: CurrentThemeInteractor,
  private val snowplowEventConsumer: SnowplowEventConsumer,
  abTestsManager: SessionCallback,
  installationSourceProvider: InstallationSourceProvider
) : TrackingProvider {
  /**
   * Builds the entity list attached to every payload, called with the same screen, event and
   * params in each branch.
   */
  private val eventMapper = ComparisonManager(
    environmentSettings, userSession, appPersistentState, currentThemeInteractor, abTestsManager, installationSourceProvider
  )

  private val eventSubject = BehaviorSubject.create<TrackingEventItem>()
  /**
   * Counts events whose tracker wait has not ended; the subscriber decrements it before
   * trackEventItem runs, so events that fail stop counting too.
   */
  private val pendingCount = AtomicInteger(0)
  /**
   * Stays null until initTrackerAsync assigns it; after that trackerObservable returns it without
   * waiting on statuses().
   */
  private var tracker: uf.b_2? = null
  private val lock = Any()

  init {
    // Each event waits until the tracker is available
    eventSubject
      .flatMap { item -> trackerObservable().map { item } }
      .subscribe(
        { item ->
          pendingCount.decrementAndGet()
          // An exception thrown from an RxJava onNext lambda would end the subscription and stop
          // all later tracking, so it is caught here; this includes DataValidationException from
          // the page-view and screen builders and a malformed screenId.
          try {
            trackEventItem(item)
          } catch (e: Exception) {
            val params = item.params.parameters.toList().joinToString(",")
            val msg = "Event tracking failed: ${item.event.name}, $params"
            IllegalArgumentException(msg, e).logException(AppErrorCategory.tracking())
          }
        },
        { error ->
          IllegalStateException("Snowplow track events stream init failed", error).logException(AppErrorCategory.tracking())
        }
      )
  }

  @Throws(DataValidationException::class)
  private fun buildPageViewPayload(params: TrackingEventBuilder, screen: TrackingScreen, event: TrackingEvent): xf.g_2 {
    val domain = params.getInfo(PageViewParam::class.java)
    // A fixed default URL is used when no PageViewParam info is attached; the page name and
    // referrer are set only when present.
    val baseUrl = domain?.url() ?: "https://app.example"
    return xf.g_2(baseUrl).apply {
      g(eventMapper.createEntities(screen, event, params))

      params.getString(TrackingParameter.PAGE_VIEW)?.let { pageName ->
        j(pageName)
      }

      domain?.referrer()?.let { shortName ->
        k(shortName)
      }
    }
  }

  @Throws(DataValidationException::class)
  private fun buildScreenPayload(params: TrackingEventBuilder, screen: TrackingScreen, event: TrackingEvent): xf.e {
    // A null screenId is passed as null; a non-UUID string makes UUID.fromString throw
    // IllegalArgumentException, which the init subscriber logs.
    return xf.i_2(screen.friendlyName, screen.screenId?.let { UUID.fromString(it) }).apply {
      g(eventMapper.createEntities(screen, event, params))
    }
  }

  private fun trackerObservable(): Observable<uf.b_2?> {
    val current = tracker
    return if (current == null) {
      // Each event that arrives while tracker is null starts its own wait; take(1) ends it at the
      // first LOADED status, and observeOn moves creation to the main thread.
      environmentSettings
        .statuses()
        .filter { it == EnvironmentSettings.EnvironmentStatus.LOADED }
        .take(1)
        .observeOn(AndroidSchedulers.mainThread())
        .flatMap {
          // tracker could be already initialized from another thread, so we need to double-check
          if (tracker == null) {
            synchronized(lock) {
              // The second check inside the lock stops two waits that both saw null from creating
              // two trackers.
              if (tracker == null) {
                initTrackerAsync()
              }
            }
          }
          Observable.just(tracker)
        }
    } else {
      Observable.just(current)
    }
  }

  /**
   * Runs synchronously on the calling thread and assigns tracker before returning, so the
   * Observable.just(tracker) after it emits the new instance. The configuration lambda forwards
   * its argument to snowplowEventConsumer.consume.
   */
  private fun initTrackerAsync() {
    val emitter = tf.d_2(environmentSettings.collectorUrl(), yf.c_2.POST)

    val strategy = tf.k_2(Bf.c_2(30, TimeUnit.MINUTES), Bf.c_2(30, TimeUnit.MINUTES))

    // Set correct user agent
    val networkConfig = tf.l_2().m(userAgent.buildUserAgent())

    val configurationBuilder = if (AppBuild.isDebug()) vf.a_2.Single else vf.a_2.SmallGroup
    val trackerConfig = tf.b_2().a(configurationBuilder).b { snowplowEventConsumer.consume(it) }

    val sessionConfig = tf.m_2(localConfig.trackingAppId())
      .c(true)
      .I(true)
      .b(true)
      .F(true)
      .f(false)
      .G(true)
      .H(false)
      .D(true)
      .B(true)
      .e(true)
      .d(!AppBuild.isTest())
      .E(if (AppBuild.isDebug()) Af.c_2.DEBUG else Af.c_2.OFF)

    val tr = sf.a_2.a(context, "htgcljcoll", emitter, sessionConfig, strategy, networkConfig, trackerConfig)
    sf.a_2.d(tr)

    tracker = tr
  }

  private fun sendPayload(payload: xf.e) {
    // Payloads are dropped in debug builds, and also when tracker is still null, for example if
    // trackEventItem is called directly before the tracker exists.
    if (!AppBuild.isDebug()) {
      tracker?.d(payload)
    }
  }

  override fun track(event: TrackingEvent, screen: TrackingScreen, params: TrackingEventBuilder) {
    // Report when the queue holds between 5 and 10 events.
    val itemsCount = pendingCount.get()
    // With nothing draining, the calls that see 5 through 10 pending events each report once, so
    // at most six reports are sent; once the count falls below 5, reporting can start again.
    if (QUEUE_THRESHOLD <= itemsCount && itemsCount < INVALID_QUEUE_SIZE) {
      val isTracking = sf.a_2.b()?.f()
      FirebaseCrashlytics.getInstance()
        .recordException(IllegalStateException("Snowplow tracker (isTracking - $isTracking) events queue reached threshold  - $itemsCount items."))
    }
    // The count is raised before onNext because, once the tracker exists, the subscriber may
    // decrement it during that same call.
    pendingCount.incrementAndGet()
    eventSubject.onNext(TrackingEventItem(event, screen, params))
  }

  override fun setUserId(userId: String) {
    // NOP
  }

  override fun setUserAttributes(attributes: List<UserAttribute>) {
    // Do nothing
  }

  @Throws(DataValidationException::class)
  fun trackEventItem(trackingEventItem: TrackingEventItem) {
    val event = trackingEventItem.event
    val screen = trackingEventItem.screen
    val params = trackingEventItem.params

    // PAGE_VIEW sends two payloads, page view first and then screen, and their
    // DataValidationException propagates to the init subscriber. Every type other than PAGE_VIEW
    // and STRUCTURED goes through SelfDescribingDataFactory.
    when (params.eventType) {
      TrackingEventType.PAGE_VIEW -> {
        sendPayload(buildPageViewPayload(params, screen, event))
        sendPayload(buildScreenPayload(params, screen, event))
      }
      TrackingEventType.STRUCTURED -> {
        val category = params.getString(TrackingParameter.CATEGORY)
        val action = params.getString(TrackingParameter.ACTION)
        val label = params.getString(TrackingParameter.LABEL)
        val value = params.getString(TrackingParameter.PROPERTY)
        // Category and action are required, while label and the PROPERTY value are set only when
        // non-null. A missing category or action logs an error and sends nothing.
        if (category != null && action != null) {
          val structuredPayload = xf.k_2(category, action).apply {
            label?.let { j(it) }
            value?.let { k(it) }
            g(eventMapper.createEntities(screen, event, params))
          }
          sendPayload(structuredPayload)
        } else {
          IllegalArgumentException("Structured event has empty category or action properties. Category - $category, action - $action").logException(AppErrorCategory.tracking())
        }
      }
      else -> {
        // Validation failures are logged here, so they never reach the init subscriber's catch.
        try {
          xf.j_2(SelfDescribingDataFactory.create(params)).apply {
            f(eventMapper.createEntities(screen, event, params))
          }.also {
            sendPayload(it)
          }
        } catch (e: DataValidationException) {
          e.logException(AppErrorCategory.tracking())
        }
      }
    }
  }

  companion object {
    private const val QUEUE_THRESHOLD = 5 // Threshold to report queue state
    private const val INVALID_QUEUE_SIZE = 11 // Upper bound (exclusive) to report queue state
  }

  /**
   * Holds one track() call's arguments until its tracker wait ends; as a plain class, it compares
   * by identity.
   */
  class TrackingEventItem(
    val event: TrackingEvent,
    val screen: TrackingScreen,
    val params: TrackingEventBuilder
  )
}
