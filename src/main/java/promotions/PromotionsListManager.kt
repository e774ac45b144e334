/*
 * Loads promotion items from three providers into an observable list shown by a RecyclerView, and
 * hides the view while that list is empty. attach must come first: it wires the adapter and list
 * callback, creates the providers and starts a load. reload repeats the load, and release tears
 * all of it down. Each list change notifies the adapter and recomputes visibility. Loading state
 * and visibility are published through BehaviorSubjects with repeated values filtered out.
 */
package promotions

import android.view.View
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import androidx.recyclerview.widget.RecyclerView
import app.binding.SimpleOnListChangedCallback
import app.cards.ContactFormInputItem
import app.booking.orders.OrdersFeed
import remoteconfig.RemoteConfig
import device.DeviceType
import app.errors.logging.logException
import app.injection.LocalConfig
import app.injection.UserSession
import app.locale.LocaleManager
import app.persistence.AppPersistentState
import app.promotions.LanguageBannerProvider
import app.promotions.OrderPromotionProvider
import app.promotions.PromotionProvider
import app.promotions.TripPromotionProvider
import routes.OpenCustomTabRouteFactory
import app.rx.addTo
import util.DimensionUtils
import app.services.LocaleUtils
import settings.AppDateFormatters
import environment.EnvironmentSettings
import tracking.Tracker
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.tracking.TrackingScreen
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.SerialDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.Collections
import kotlin.math.roundToInt

class PromotionsListManager(
    private val tracker: Tracker,
    private val trackingScreen: TrackingScreen,
    private val session: UserSession,
    private val localConfig: LocalConfig,
    private val remoteConfig: RemoteConfig,
    private val appState: AppPersistentState,
    private val environmentSettings: EnvironmentSettings,
    private val ordersFeed: OrdersFeed,
    private val appDateFormatters: AppDateFormatters,
    private val openCustomTabRouteFactory: OpenCustomTabRouteFactory
) {

    /**
     * Shared with the adapter; changes reach it only through listChangeCallback, which attach
     * registers and release removes.
     */
    val promotions: ObservableList<ContactFormInputItem> = ObservableArrayList()

    private var recyclerView: RecyclerView? = null
    private var adapter: PromotionAdapter? = null

    /**
     * When true, refreshVisibility leaves visibility unchanged while a load is in progress.
     */
    private var showLoadingIndicator = false

    /**
     * Filled by createControllers on each attach; the capacity matches the three providers it
     * adds.
     */
    private val controllers: MutableSet<PromotionProvider> = HashSet(3)
    private val disposables = SerialDisposable()
    private val listChangeCallback = AdapterListCallback()

    /**
     * Starts at INITIALIZING, so reload's LOADING check and late subscribers always have a value
     * before the first load.
     */
    private val stateSubject = BehaviorSubject.createDefault<LoadingState>(LoadingState.INITIALIZING)

    private val visibilitySubject = BehaviorSubject.createDefault(false)

    /**
     * On a tablet the width is the screen width divided by 2.5, but at least 320dp; a 1600px
     * screen gives 640px. On a phone it is the screen width minus the RecyclerView's horizontal
     * padding.
     */
    private fun calculateItemWidth(view: RecyclerView): Int {
        val screenWidth = view.resources.displayMetrics.widthPixels
        return if (DeviceType.isTablet()) {
            val onTabletWidth = (screenWidth / 2.5f).roundToInt()
            val minWidth = DimensionUtils.dpToPx(view.context, 320)
            onTabletWidth.coerceAtLeast(minWidth)
        } else screenWidth - view.paddingStart - view.paddingEnd
    }

    private fun createControllers() {
        controllers.clear()

        controllers += TripPromotionProvider(tracker, trackingScreen, localConfig, remoteConfig, session, appState)
        controllers += OrderPromotionProvider(
            tracker,
            trackingScreen,
            localConfig,
            remoteConfig,
            session,
            appDateFormatters,
            ordersFeed,
            openCustomTabRouteFactory
        )
        controllers += LanguageBannerProvider(
            tracker,
            trackingScreen,
            localConfig,
            remoteConfig,
            session,
            environmentSettings,
            openCustomTabRouteFactory
        )
    }

    private fun refreshVisibility() {
        // With the indicator on, visibility is held until onLoadFinished has left the LOADING
        // state.
        if (showLoadingIndicator && stateSubject.hasValue() && stateSubject.value == LoadingState.LOADING) return
        if (promotions.isNotEmpty()) showPromotions() else hidePromotions()
    }

    private fun onLoadFinished() {
        // IDLE must be set before refreshVisibility so the LOADING guard above no longer blocks
        // it.
        stateSubject.onNext(LoadingState.IDLE)
        refreshVisibility()
    }

    private fun logError(e: Throwable) {
        e.logException(AppErrorCategory.promotion)
    }

    private fun addPromotions(items: Collection<ContactFormInputItem>) {
        // Runs once per provider result as it arrives, so earlier items are sorted again together
        // with the new ones.
        promotions.addAll(items)
        // Keep the promotions in their natural order
        Collections.sort(promotions, null)
    }

    private fun loadPromotions() {
        // Applies the locale from the environment settings before the providers build their items;
        // it needs an attached RecyclerView for the context.
        LocaleManager.getInstance().updateLocale(recyclerView!!.context, LocaleUtils.fromSettings(environmentSettings))

        stateSubject.onNext(LoadingState.LOADING)

        // Clearing fires onItemRangeRemoved, so the adapter drops the old items before new ones
        // arrive.
        promotions.clear()

        // Each provider contributes one Single of items.
        val observables = controllers.map { it.get() }
        // mergeDelayError holds any provider error until all providers have emitted, so one
        // failure doesn't drop the others' items. onLoadFinished runs whether or not any fail.
        val disposable = Single.mergeDelayError(observables)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnTerminate(::onLoadFinished)
            .subscribe(::addPromotions, ::logError)

        disposable.addTo(disposables)
    }

    private fun checkRecyclerAttached() {
        // Public view methods call this first; it throws IllegalStateException between release and
        // the next attach.
        check(recyclerView != null) {
            "There is no valid RecyclerView assigned to be managed. " +
                "Please provide a valid RecyclerView first by using 'hire(<...>)' methods."
        }
    }

    fun release() {
        // Each provider is cleared before the set is emptied, so none is dropped without cleanup.
        controllers.forEach { it.clear() }
        controllers.clear()

        disposables.dispose()

        // The callback is removed before the final clear, so that clear neither notifies the
        // adapter nor changes visibility.
        promotions.removeOnListChangedCallback(listChangeCallback)

        promotions.clear()

        adapter = null
        recyclerView = null
    }

    fun hidePromotions() {
        checkRecyclerAttached()

        // The early return means visibilitySubject emits only when visibility actually changes.
        if (recyclerView!!.visibility != View.VISIBLE) return

        recyclerView!!.visibility = View.GONE
        visibilitySubject.onNext(false)
    }

    fun reload() {
        // A reload is ignored while a load is running; from INITIALIZING or IDLE it proceeds.
        if (LoadingState.LOADING == stateSubject.value) return

        checkRecyclerAttached()

        hidePromotions()
        loadPromotions()
    }

    fun attach(recyclerView: RecyclerView, showLoadingIndicator: Boolean, detailsOpenHandler: (Any) -> Unit) {
        this.recyclerView = recyclerView
        this.showLoadingIndicator = showLoadingIndicator

        val width = calculateItemWidth(recyclerView)
        adapter = PromotionAdapter(promotions, width, detailsOpenHandler)
        this.recyclerView!!.adapter = adapter
        this.recyclerView!!.itemAnimator = null

        promotions.addOnListChangedCallback(listChangeCallback)
        // The view starts hidden; items arriving later show it through the list callback.
        hidePromotions()

        createControllers()

        loadPromotions()
    }

    fun showPromotions() {
        checkRecyclerAttached()

        if (recyclerView!!.visibility == View.VISIBLE) return

        recyclerView!!.visibility = View.VISIBLE
        visibilitySubject.onNext(true)
    }

    /**
     * distinctUntilChanged drops repeated states, such as IDLE emitted again when a load ends.
     */
    fun observeState(): Observable<LoadingState> = stateSubject.distinctUntilChanged()

    fun observeVisibility(): Observable<Boolean> = visibilitySubject.distinctUntilChanged()

    enum class LoadingState {
        INITIALIZING, IDLE, LOADING
    }

    companion object

    /**
     * Mirrors each list change onto the adapter and then recomputes visibility. It relies on
     * adapter being non-null, which holds while the callback is registered between attach and
     * release.
     */
    private inner class AdapterListCallback : SimpleOnListChangedCallback<ContactFormInputItem>() {

        override fun onItemRangeChanged(sender: ObservableList<ContactFormInputItem>, positionStart: Int, itemCount: Int) {
            adapter!!.notifyItemRangeChanged(positionStart, itemCount)
            refreshVisibility()
        }

        override fun onItemRangeInserted(sender: ObservableList<ContactFormInputItem>, positionStart: Int, itemCount: Int) {
            adapter!!.notifyItemRangeInserted(positionStart, itemCount)
            refreshVisibility()
        }

        override fun onItemRangeMoved(
            sender: ObservableList<ContactFormInputItem>,
            fromPosition: Int,
            toPosition: Int,
            itemCount: Int
        ) {
            // A single-item move maps directly to notifyItemMoved; a multi-item move falls back to
            // a full refresh.
            if (itemCount == 1) adapter!!.notifyItemMoved(fromPosition, toPosition) else
                adapter!!.notifyDataSetChanged()
            refreshVisibility()
        }

        override fun onItemRangeRemoved(sender: ObservableList<ContactFormInputItem>, positionStart: Int, itemCount: Int) {
            adapter!!.notifyItemRangeRemoved(positionStart, itemCount)
            refreshVisibility()
        }
    }
}
