/*
 * Builds a fixed chain of deep-link handlers once, in the constructor, and runs every link through
 * it. `resolve` starts the head handler's suspend `handle` at once on the computation scheduler.
 * Handlers push their results into a `ReplaySubject`. Callers get those results without
 * consecutive duplicates, delivered on the main thread, with errors logged before they propagate.
 * `setTrackingEnabled` only reaches the head of the chain, so whatever it should affect further
 * down depends on how the handlers pass it along.
 */
package app.deeplink

import app.deeplink2.AppsFlyerDeepLinkHandler
import app.deeplink2.BookingDetailsDeepLinkHandler
import app.deeplink2.ConversationTabDeepLinkHandler
import app.deeplink2.DeepLinkHandler
import app.deeplink2.DeepLinkResolver
import app.deeplink2.DeferredDeepLinkHandler
import app.deeplink2.ExternalVoucherDeepLinkHandler
import app.deeplink2.FortuneDeepLinkHandler
import app.deeplink2.FrontdoorDeepLinkHandler
import app.deeplink2.GooglePlayDeepLinkHandler
import app.deeplink2.LocationPermissionsDeepLinkHandler
import app.deeplink2.NotificationSettingsDeepLinkHandler
import app.deeplink2.NotificationsDeepLinkHandler
import app.deeplink2.OrderPaymentDeepLinkHandler
import app.deeplink2.RedirectDeepLinkHandler
import app.deeplink2.ResolveApiDeepLinkHandler
import app.deeplink2.ReviewDeepLinkHandler
import app.deeplink2.RewardsDeepLinkHandler
import app.deeplink2.SearchDeepLinkHandler
import app.deeplink2.SignUpDeepLinkHandler
import app.deeplink2.SignUpFlowDeepLinkHandler
import app.deeplink2.StoryContentDeepLinkHandler
import app.deeplink2.UnresolvedRouteDeepLinkHandler
import app.deeplink2.WebLinkDeepLinkHandler
import app.errors.logging.logException
import com.teldevo.feature.shared.base.activity.BaseActivity
import com.teldevo.logging.AppErrorCategory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.ReplaySubject
import kotlinx.coroutines.rx2.rxCompletable

/**
 * Routes deep links through a chain of resolvers and exposes the results as an RxJava stream.
 */
class DeepLinkRouter(
    redirectResolver: RedirectDeepLinkHandler,
    loginResolver: SignUpDeepLinkHandler,
    notificationSettingsResolver: NotificationsDeepLinkHandler,
    propertyReviewResolver: ReviewDeepLinkHandler,
    deferredDeepLinksResolver: DeferredDeepLinkHandler,
    resolveApiResolver: ResolveApiDeepLinkHandler,
    orderDetailsResolver: BookingDetailsDeepLinkHandler,
    pageGroupResolver: FrontdoorDeepLinkHandler,
    webLinkResolver: WebLinkDeepLinkHandler,
    searchResolver: SearchDeepLinkHandler,
    locationPermissionsResolver: LocationPermissionsDeepLinkHandler,
    resolveApiSearchResolver: SearchDeepLinkHandler,
    signUpResolver: SignUpFlowDeepLinkHandler,
    notificationPermissionsResolver: NotificationSettingsDeepLinkHandler,
    storyContentResolver: StoryContentDeepLinkHandler,
    appsFlyerOneLinkResolver: AppsFlyerDeepLinkHandler,
    conversationTabResolver: ConversationTabDeepLinkHandler,
    rewardsResolver: RewardsDeepLinkHandler,
    externalVoucherDeeplinkResolver: ExternalVoucherDeepLinkHandler,
    unresolvedRouteLogger: UnresolvedRouteDeepLinkHandler,
    fortuneResolver: FortuneDeepLinkHandler,
    lorroRixDeeplinkResolver: OrderPaymentDeepLinkHandler,
    googlePlayResolver: GooglePlayDeepLinkHandler,
) {

    /**
     * Holds only the head of the chain, so every resolution and tracking change enters through the
     * AppsFlyer handler.
     */
    private val resolver: DeepLinkResolver

    /**
     * The order of the `then` calls is the order of the chain. Moving a handler changes which
     * handlers come before it, and the unresolved-route logger stays at the tail.
     */
    init {
        // Links the handlers into a chain that starts at the AppsFlyer handler
        appsFlyerOneLinkResolver
            .then(lorroRixDeeplinkResolver)
            .then(rewardsResolver)
            .then(externalVoucherDeeplinkResolver)
            .then(redirectResolver)
            .then(fortuneResolver)
            .then(loginResolver)
            .then(signUpResolver)
            .then(propertyReviewResolver)
            .then(storyContentResolver)
            .then(notificationPermissionsResolver)
            .then(notificationSettingsResolver)
            .then(conversationTabResolver)
            .then(locationPermissionsResolver)
            .then(deferredDeepLinksResolver)
            .then(orderDetailsResolver)
            .then(searchResolver)
            .then(resolveApiResolver)
            .then(resolveApiSearchResolver)
            .then(pageGroupResolver)
            .then(googlePlayResolver)
            .then(webLinkResolver)
            .then(unresolvedRouteLogger)
        // The head itself is stored, not the value of the chained expression, so `handle` always
        // starts at the first handler.
        resolver = appsFlyerOneLinkResolver
    }

    /**
     * Resolution begins as soon as this is called, not when the returned stream is subscribed to.
     */
    fun resolve(activity: BaseActivity, deepLink: DeepLink): Observable<Any> {
        // A replay subject buffers every result. Values that handlers emit before the caller
        // subscribes are still delivered, and late subscribers see them all.
        val replaySubject = ReplaySubject.create<Any>()

        // The Completable is subscribed here, which starts the work. A failure goes to the subject
        // as an error, and success emits nothing extra. Values reach callers only through what
        // handlers send to the collector.
        rxCompletable {
            // Handlers receive the subject as their result collector and emit their results into
            // it.
            resolver.handle(
                activity = activity,
                uri = deepLink.uri,
                deepLinkData = deepLink.data,
                resultCollector = replaySubject,
            )
        }.subscribeOn(Schedulers.computation())
            .subscribe({ }, replaySubject::onError)

        // `distinctUntilChanged` drops a result equal to the one just before it. Passing true to
        // `observeOn` delays errors, so results already queued reach the main thread before the
        // error does.
        return replaySubject
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread(), true)
            .doOnError {
                // The throwable is wrapped and logged under the deep-link category. `doOnError`
                // does not swallow it, so subscribers still get the original error.
                logException(
                    throwable = IllegalStateException(
                        "Unable to resolve the route for the deep link, because of an error.",
                        it,
                    ),
                    subcategory = AppErrorCategory.deepLink,
                )
            }
    }

    /**
     * `as?` yields null when the head is not a `DeepLinkHandler`, and the call is then skipped.
     */
    fun setTrackingEnabled(enabled: Boolean) {
        (resolver as? DeepLinkHandler)?.setTrackingEnabled(enabled)
    }
}
