/*
 * Backs the search filters screen by keeping one mutable Filters object, binding its sections to
 * adapters and observable fields, and turning each user edit into an in-place change plus a
 * tracking event. Most edits push a signal into refreshTrigger. That signal recomputes whether a
 * reset is possible and, after a debounce, fetches a price histogram for the current search params
 * and rebuckets it. A reset or publishFilters sends the filters to the web service, merges the
 * reply into the current filters and reapplies it through applyFilters. restoreState must run
 * before any edit, because it subscribes the pipelines and first sets the lateinit filters.
 */
package com.teldevo.ui.screens.filters

import adapters.DistanceAdapter
import adapters.PropertyAdapter
import adapters.RatingAdapter
import adapters.SaleTypeAdapter
import adapters.TypeAdapter
import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.model.EmptyBody
import com.teldevo.shared.common.model.PriceHistogram
import com.teldevo.shared.common.model.Value
import com.teldevo.shared.common.model.filters.Discounts
import com.teldevo.shared.common.model.filters.activePriceType
import com.teldevo.shared.common.model.filters.DistanceFilter
import com.teldevo.shared.common.model.filters.Filters
import com.teldevo.shared.common.model.filters.FiltersResult
import com.teldevo.shared.common.model.filters.PriceFilter
import com.teldevo.shared.common.model.filters.RatingFilter
import com.teldevo.shared.common.model.filters.SortingOption
import com.teldevo.shared.common.model.filters.merge
import com.teldevo.shared.common.search.SearchDefaults
import com.teldevo.shared.common.search.SearchParams
import com.teldevo.shared.common.search.SearchParamsEditor
import com.teldevo.shared.common.search.SearchParamsKey
import com.teldevo.shared.common.search.edit
import com.teldevo.shared.common.tracking.TrackingScreen
import destinations.FilterResultDestination
import destinations.SearchDestination
import app.effects.CloseEffect
import errors.reportError
import extensions.asReadOnly
import extensions.toFilterFlag
import app.config.keys.AppFeature
import filteritems.EnvironmentProvider
import filters.SortingValue
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.ReplaySubject
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.rx2.asFlow
import reactive.toObservableConverter
import remoteconfig.RemoteConfig
import remote.SearchWebService
import remoteconfig.isEnabled
import routes.FilterResultRoute
import app.injection.ShowFullPriceSetting
import storage.FilterStorage
import app.tracking.TrackScreen
import tracking.Tracker

@TrackScreen(TrackingScreen.FILTERS)
class FiltersViewModel(
    private val remoteConfig: RemoteConfig,
    tracker: Tracker,
    private val webService: SearchWebService,
    val priceTypesAdapter: ArrayAdapter<PriceFilter.PriceType>,
    private val arguments: SearchDestination.Arguments,
    private val searchSettingsStorage: ShowFullPriceSetting,
) : BaseViewModel(tracker), EnvironmentProvider {

    /**
     * Mirrors the filter's active price type; applyFilters and selectPriceType both write it.
     */
    @JvmField
    val selectedPriceType = ObservableField<PriceFilter.PriceType>()

    @JvmField
    val error = ObservableField<Throwable>()

    /**
     * Set to true by resetFilters while the fetch runs, and back to false by every applyFilters.
     */
    @JvmField
    val loading = ObservableBoolean(false)

    /**
     * Controls whether updatePropertyValues shows the whole sorted list or only the shortened one.
     */
    @JvmField
    val propertiesExpanded = ObservableBoolean(false)

    @JvmField
    val typesExpanded = ObservableBoolean(false)

    /**
     * Recomputed from hasNonDefaultParams on every refreshTrigger emission once restoreState has
     * subscribed.
     */
    val canReset = ObservableBoolean(false)

    val toCenterItems = DistanceAdapter()

    val toSkiItems = DistanceAdapter()

    val toWaterItems = DistanceAdapter()

    /**
     * Accessing any getter below before restoreState has called applyFilters throws
     * UninitializedPropertyAccessException.
     */
    lateinit var filters: Filters
        private set

    private val filtersChanges: PublishSubject<Filters> = PublishSubject.create<Filters>()

    /**
     * Keeps only the latest signal, so a subscriber that arrives late still gets one emission; the
     * histogram pipeline depends on this.
     */
    private val refreshTrigger = ReplaySubject.createWithSize<EmptyBody>(1)

    val propertyAdapter = PropertyAdapter(this)

    val ratingAdapter = RatingAdapter(this)

    val saleTypeAdapter = SaleTypeAdapter(this)

    val typeAdapter = TypeAdapter(this)

    var priceHistogram: PriceHistogram? = null
        private set

    /**
     * Edits from elsewhere arrive through its changes() stream and count as refreshes. Its search
     * params supply the guest, room and pet values used in searchParams.
     */
    val filterStorage = FilterStorage(trackingScreen, tracker, "filters")

    val discounts = ObservableField<Discounts>()

    private val sortingOptionsLiveData = MutableLiveData<List<SortingValue>>()

    val sortingOptions: LiveData<List<SortingValue>> =
        sortingOptionsLiveData.asReadOnly()

    /**
     * Compared by buildSortingOptions against each option's value to mark the selected one.
     */
    private var activeSortValue: String? = null

    /**
     * Stays DISABLED until applyFilters sees a price filter that carries a showFullPrice value.
     */
    val showFullPriceState = MutableStateFlow(TriState.DISABLED)

    /**
     * With replay 1 and DROP_OLDEST, tryEmit never fails, and a new collector of priceFlow gets
     * the last emission.
     */
    private val priceRangeRefresh = MutableSharedFlow<EmptyBody>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    // Emits the current price filter on every refresh, as long as one is present.
    val priceFlow: Flow<PriceFilter> = merge(refreshTrigger.asFlow(), priceRangeRefresh)
        .filter { filters.price != null }
        .map { filters.price!! }

    val priceFilter: PriceFilter?
        get() = filters.price

    val ratingFilter: RatingFilter?
        get() = filters.rating

    val distanceToWater: DistanceFilter?
        get() = filters.distance?.toWater

    val distanceToSki: DistanceFilter?
        get() = filters.distance?.toSki

    val distanceToCenter: DistanceFilter?
        get() = filters.distance?.toCenter

    /**
     * Connects each distance adapter's selection callback to the handler that updates the matching
     * distance filter.
     */
    init {
        toSkiItems.onSelect { handleToSkiDistance(it) }
        toWaterItems.onSelect { handleToWaterDistance(it) }
        toCenterItems.onSelect { handleToCenterDistance(it) }
    }

    /**
     * An index equal to the option count is tracked as a removal, and any other index as a
     * selection. Refresh and tracking happen only when the key actually changed.
     */
    private fun handleToWaterDistance(i: Int) {
        if (this.filters.distance != null && updateDistanceKey(this.filters.distance?.toWater, i)) {
            trackFilterChange(
                "to_water",
                i != (filters.distance?.toWater?.options?.size ?: 0)
            )
            refreshTrigger.onNext(EmptyBody)
        }
    }

    /**
     * Same as the water handler. updateDistanceKey already returns false when the distance section
     * is null, so no extra null check is needed.
     */
    private fun handleToSkiDistance(i: Int) {
        if (updateDistanceKey(filters.distance?.toSki, i)) {
            trackFilterChange("to_ski", i != (filters.distance?.toSki?.options?.size ?: 0))
            refreshTrigger.onNext(EmptyBody)
        }
    }

    private fun setPriceHistogram(priceHistogram: PriceHistogram) {
        this.priceHistogram = priceHistogram
        notifyPropertyChanged(40)
    }

    /**
     * Tracks and refreshes only when updateDistanceKey reports a change of the to-center key.
     */
    private fun handleToCenterDistance(i: Int) {
        if (updateDistanceKey(filters.distance?.toCenter, i)) {
            trackFilterChange("to_center", i != (filters.distance?.toCenter?.options?.size ?: 0))
            refreshTrigger.onNext(EmptyBody)
        }
    }

    /**
     * Wraps each sorting option together with whether it is the active one.
     */
    private fun buildSortingOptions(): List<SortingValue> {
        // Returns an empty list when the filters have no sorting option.
        val values = filters.sortingOption?.options ?: return emptyList()

        return values.map { value ->
            SortingValue(
                value.value == activeSortValue,
                value
            )
        }
    }

    /**
     * Picks, in order, the filter's own activeValue, then the first option marked active, then the
     * last option. For example, if activeValue is null and no option is active, the last option
     * wins. The caller only passes a non-empty list, so last() has an element to return.
     */
    private fun resolveActiveSortValue(options: List<Value>): String {
        return filters.sortingOption?.activeValue ?: options
            .find { it.isActive }
            ?.value ?: options.last().value
    }

    /**
     * Strips the guest defaults, a SORT_BY of "default", and the location, date, duration, arrival
     * and price-type keys. The result is true only if any parameter is left, so the trip itself
     * never enables reset.
     */
    private fun hasNonDefaultParams(params: SearchParams) =
        params.edit()
            .removeGuestsDefaults()
            .removeDefaults(mapOf(SearchParamsKey.SORT_BY to "default"))
            .removeParams(
                SearchParamsKey.LOCATION,
                SearchParamsKey.DATE_RANGE,
                SearchParamsKey.DURATION,
                SearchParamsKey.ARRIVAL,
                SearchParamsKey.PRICE_TYPE
            )
            .toSearchParams()
            .toExportMap()
            .isEmpty()
            .not()

    private fun setError(throwable: Throwable) {
        error.set(throwable)
        logError(throwable)
    }

    /**
     * The slider's min and max are passed so the bucketing uses the range currently shown; both
     * are null when there is no price filter.
     */
    private fun rebucketPriceHistogram(histogram: PriceHistogram) {
        val priceFilter: PriceFilter? = priceFilter
        val minPrice = priceFilter?.sliderRanges?.min
        val maxPrice = priceFilter?.sliderRanges?.max
        histogram.reBucket(
            0.25f,
            minPrice,
            maxPrice
        )
    }

    /**
     * Adopts the filters as the current state, then pushes each present section into its adapter
     * or field. Sections that are null leave the previous adapter contents untouched.
     */
    private fun applyFilters(filters: Filters) {
        this.filters = filters
        this.filterStorage.setFilters(filters)

        filters.let { filters ->

            filters.price?.let { filter ->
                priceTypesAdapter.clear()
                // A price filter without price types leaves the adapter empty.
                priceTypesAdapter.addAll((filter.priceType?.toList() ?: listOf()))

                filter.activePriceType?.apply {
                    selectedPriceType.set(this)
                }
            }

            distanceToWater?.let {
                toWaterItems.setFilter(it)
            }

            distanceToSki?.let {
                toSkiItems.setFilter(it)
            }

            distanceToCenter?.let {
                toCenterItems.setFilter(it)
            }

            filters.rating?.let {
                ratingAdapter.setFilter(it)
            }

            filters.saleType?.values?.let {
                saleTypeAdapter.setValues(it)
            }

            val sortingOption = filters.sortingOption
            val options = sortingOption?.options

            // Sorting options are published only when the list is non-empty and the SortBy feature
            // is enabled in remote config.
            if (!options.isNullOrEmpty() && remoteConfig.isEnabled(AppFeature.SortBy)) {
                activeSortValue = resolveActiveSortValue(options)
                sortingOptionsLiveData.value = buildSortingOptions()
            }

            // The property and type lists are rebuilt here so that the collapsed or expanded state
            // applies to the new values.
            updatePropertyValues()
            updateTypeValues()
            filters.discounts?.let {
                discounts.set(it)
            }
            filters.price?.showFullPrice?.let { showFullPrice ->
                showFullPriceState.update {
                    // A stored choice of the user takes precedence over the filter's value.
                    TriState.fromBoolean(searchSettingsStorage.showFullPrice ?: showFullPrice)
                }
            }
        }

        // The loading flag is cleared and bindings are notified before the refresh fires, so the
        // canReset and histogram work see the new filters.
        loading.set(false)
        notifyChange()

        refreshTrigger.onNext(EmptyBody)
    }

    private fun logError(t: Throwable) {
        t.reportError(AppErrorCategory.filters)
    }

    /**
     * Keeps the trip (location, calendar, date range) and resets everything else by merging the
     * defaults into the current filters. It then collapses both lists, shows loading, sends the
     * result to the web service through publishFilters and clears the histogram.
     */
    fun resetFilters() {
        tracker.newEvent(trackingScreen)
            .event("filters", "filters_reset")
            .track()

        val location = filters.location
        val calendar = filters.calendar
        val dateRange = filters.dateRange
        storeFilters(filters.merge(SearchDefaults.getDefaultFilters())!!)
        // These assignments go to the merged object that storeFilters just installed, restoring
        // the trip values captured above.
        filters.location = (location)
        filters.calendar = (calendar)
        filters.dateRange = (dateRange)

        propertiesExpanded.set(false)

        typesExpanded.set(false)

        loading.set(true)

        publishFilters()

        setPriceHistogram(PriceHistogram())
    }

    /**
     * Collapsed size example: 10 sorted values with 1 active show max(1,3)=3 values. With 2 sorted
     * values the count is capped at 1, and an empty list gives -1, which is raised to 0 and so
     * shows nothing.
     */
    private fun updateTypeValues() {
        filters.type?.let {
            if (typesExpanded.get()) {
                typeAdapter.setValues(it.values.sorted)
            } else {
                // Collapsed: the active values, at least three, but never the whole list.
                typeAdapter.setValues(it.values.sorted.subList(0, max(it.values.active.size, 3).coerceAtMost(it.values.sorted.size - 1).coerceAtLeast(0)))
            }
        }
    }

    /**
     * Same sizing as updateTypeValues. For example, 5 active values out of 8 show 5 values, while
     * 8 active out of 8 are capped at 7.
     */
    private fun updatePropertyValues() {
        filters.properties?.let {
            if (propertiesExpanded.get()) {
                propertyAdapter.setValues(it.values.sorted)
            } else {
                // Collapsed: the active values, at least three, but never the whole list.
                propertyAdapter.setValues(it.values.sorted.subList(0, max(it.values.active.size, 3).coerceAtMost(it.values.sorted.size - 1).coerceAtLeast(0)))
            }
        }
    }

    /**
     * Turning a value on also marks the sale-type section active; turning it off leaves the
     * section flag as it is.
     */
    fun setSaleType(value: Value, active: Boolean) {
        trackFilterChange("sale_type", active)
        value.isActive = active
        filters.saleType?.apply {
            setActive(value, active)
        }
        if (active) {
            filters.saleType?.apply {
                isActive = true
            }
        }
        refreshTrigger.onNext(EmptyBody)
    }

    /**
     * Returns true only when the value differs from the current one. The tracking flag treats the
     * last option as the unselected state, which matches the fallback in resolveActiveSortValue.
     * The list is rebuilt in both branches so that the UI always shows the active value.
     */
    fun selectSortingOption(value: Value): Boolean {
        if (updateSortingValue(filters.sortingOption, value.value)) {
            trackFilterChange(
                "sort_type",
                value.value != filters.sortingOption?.options?.last()?.value
            )
            refreshTrigger.onNext(EmptyBody)

            activeSortValue = value.value
            sortingOptionsLiveData.value = buildSortingOptions()
            return true
        } else {
            sortingOptionsLiveData.value = buildSortingOptions()
        }
        return false
    }

    /**
     * Tracked under the "properties" key, and applied through the same path as selectType.
     */
    override fun onValueToggled(value: Value, active: Boolean) {
        updateValueActive(value, active)
        trackFilterChange("properties", active)
    }

    fun selectType(value: Value, active: Boolean) {
        trackFilterChange("type", active)
        updateValueActive(value, active)
    }

    /**
     * Turning any value on marks both the properties and the type sections active; turning it off
     * leaves both section flags unchanged.
     */
    private fun updateValueActive(value: Value, active: Boolean) {
        value.isActive = active
        if (active) {
            filters.properties?.apply {
                this.isActive = true
            }
            filters.type?.apply {
                isActive = true
            }
        }
        refreshTrigger.onNext(EmptyBody)
    }

    /**
     * Returns false without changes when there are no options, and when the value is already
     * active.
     */
    private fun updateSortingValue(sortingOption: SortingOption?, value: String?): Boolean {
        if (sortingOption?.options == null) {
            return false
        }
        if (value != sortingOption.activeValue) {
            sortingOption.apply {
                isActive = true
                activeValue = value
            }
            return true
        }
        return false
    }

    /**
     * Same contract as updateSortingValue, applied to the integer key of a distance filter.
     */
    private fun updateDistanceKey(distanceFilter: DistanceFilter?, key: Int): Boolean {
        if (distanceFilter?.options == null) {
            return false
        }

        if (key != distanceFilter.activeKey) {
            distanceFilter.apply {
                isActive = true
                this.activeKey = key
            }
            return true
        }
        return false
    }

    /**
     * Each end is tracked separately. Moving an end back onto the slider bound counts as a
     * removal, while any other value, including any value when sliderRanges is null, counts as a
     * selection. The filter is marked active only on a change. priceFlow is always signalled, but
     * refreshTrigger is not, so no histogram fetch or canReset update follows.
     */
    fun updatePriceRange(start: Number, end: Number) {
        val priceFilter = priceFilter ?: return
        if (priceFilter.obtainCurrentMinValue() !=
            start.toInt()
        ) {
            val value =
                if (start.toInt() == (priceFilter.sliderRanges?.min ?: Int.MIN_VALUE)) "filter_remove" else "filter_select"
            trackFilterChange("price_min", value == "filter_select")
        }
        if (priceFilter.obtainCurrentMaxValue() !=
            end.toInt()
        ) {
            val value =
                if (end.toInt() == (priceFilter.sliderRanges?.max ?: Int.MAX_VALUE)) "filter_remove" else "filter_select"
            trackFilterChange("price_max", value == "filter_select")
        }
        if (priceFilter.obtainCurrentMinValue() != start.toInt() || priceFilter.obtainCurrentMaxValue() != end.toInt()) {
            priceFilter.apply {
                isActive = true
                setValuesAndAdjustByRate(start.toInt(), end.toInt())
            }
            notifyPropertyChanged(39)
        }
        priceRangeRefresh.tryEmit(EmptyBody)
    }

    fun setRating(i: Int) {
        if (filters.rating != null) {
            trackFilterChange("rating", i != 1)
            filters.rating!!.activeKey = i
        }
    }

    /**
     * Acts only when the filter supports price types and the chosen type differs from the active
     * one. In that case it tracks, stores, notifies the binding and refreshes.
     */
    fun selectPriceType(position: Int) {
        val type = priceTypesAdapter.getItem(position)
        val priceFilter = priceFilter
        if (priceFilter != null && type != null && priceFilter.hasPriceType() && type != priceFilter.activePriceType) {
            tracker.newEvent(trackingScreen)
                .event("filters", "filter_select", "price_type", type.typeFoTracking)
                .track()

            priceFilter.activePriceType = type
            selectedPriceType.set(priceFilter.activePriceType)
            notifyPropertyChanged(39)
            refreshTrigger.onNext(EmptyBody)
        }
    }

    /**
     * Unlike updatePriceRange, this neither tracks nor marks the filter active. It only stores the
     * values and signals priceFlow.
     */
    fun setPriceRange(start: Number, end: Number) {
        val priceFilter = priceFilter ?: return
        priceFilter.setValuesAndAdjustByRate(start.toInt(), end.toInt())
        notifyPropertyChanged(39)
        priceRangeRefresh.tryEmit(EmptyBody)
    }

    /**
     * Flips the flag first, so updatePropertyValues builds the list for the new state.
     */
    fun toggleProperties() {
        tracker.newEvent(trackingScreen)
            .event("filters_toggle", "filters_toggle_properties")
            .track()

        propertiesExpanded.set(propertiesExpanded.get().not())
        updatePropertyValues()
    }

    fun toggleTypes() {
        tracker.newEvent(trackingScreen)
            .event("filters_toggle", "filters_toggle_types")
            .track()

        typesExpanded.set(typesExpanded.get().not())
        updateTypeValues()
    }

    /**
     * Stores the filters like applyFilters does but refreshes no adapter, field or trigger.
     */
    private fun storeFilters(filters: Filters) {
        this.filters = filters
        this.filterStorage.setFilters(filters)
    }

    fun setFreeCancellation(freeCancellation: Boolean) {
        trackFilterChange("free_cancellation", freeCancellation)

        filters.freeCancellation?.isActive = freeCancellation
        refreshTrigger.onNext(EmptyBody)
    }

    /**
     * The choice is saved in the settings storage, so later applyFilters calls prefer it over the
     * filter's own value. It does not fire refreshTrigger.
     */
    fun setShowFullPrice(show: Boolean) {
        trackFilterChange("show_full_price", show)
        searchSettingsStorage.showFullPrice = show
        filters.price?.showFullPrice = show
        showFullPriceState.update {
            TriState.fromBoolean(show)
        }
    }

    /**
     * Swaps in a copy whose section is always active, with the on/off choice carried in value.
     */
    fun setDiscountsActive(active: Boolean) {
        trackFilterChange("discounts", active)
        filters.discounts?.let {
            filters.discounts = it.copy(isActive = true, value = active.toFilterFlag())
        }
        refreshTrigger.onNext(EmptyBody)
    }

    /**
     * Opens the results with the current searchParams and then closes this screen.
     */
    fun showResults() {
        navigate(
            FilterResultRoute(
                FilterResultDestination.Arguments(
                    arguments.origin,
                    searchParams
                )
            )
        )
        navigate(CloseEffect())
    }

    override fun restoreState(savedState: Bundle?) {
        super.restoreState(savedState)

        // Saved filters are applied as they are, without a network fetch; otherwise the arguments'
        // filters or the defaults are used.
        // Subscribed before the first applyFilters, because filtersChanges is a PublishSubject
        // and drops anything published with no subscriber.
        createFiltersPipeline()
            .subscribe({ applyFilters(it.filters) }) { logError(it) }

        // STATE_FILTERS is the key that saveState writes.
        savedState?.getParcelable<Filters>(STATE_FILTERS)?.let {
            applyFilters(it)
        } ?: run {
            val filters =
                arguments.filters?.clone()
                    ?: SearchDefaults.getDefaultFilters()
            applyFilters(filters)
        }

        // Subscribed after the first applyFilters, yet it still receives that refresh because
        // refreshTrigger replays its last item.
        createHistogramPipeline()
            .subscribe({ setPriceHistogram(it) }) { logError(it) }

        // Any change in the storage counts as a refresh, delivered on the main thread.
        filterStorage.changes()
            .to(toObservableConverter())
            .compose(untilDestroy())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                refreshTrigger.onNext(EmptyBody)
            }

        refreshTrigger
            .compose(untilDestroy())
            .subscribe {
                canReset.set(hasNonDefaultParams(searchParams))
            }
    }

    /**
     * The whole current Filters object is written under STATE_FILTERS, which restoreState reads
     * back.
     */
    override fun saveState(outState: Bundle) {
        outState.putParcelable(STATE_FILTERS, filters)
        super.saveState(outState)
    }

    fun publishFilters() {
        filtersChanges.onNext(filters)
    }

    /**
     * Each published Filters is fetched on the io scheduler. concatMap runs the fetches one at a
     * time in publish order. Each reply is merged into the current filters before it reaches the
     * main thread. On an error the error is shown and logged, and a fresh pipeline on the same
     * subject takes over, so later publishFilters calls still work.
     */
    private fun createFiltersPipeline(): Observable<FiltersResult> {
        return filtersChanges
            .compose(untilDestroy())
            .observeOn(Schedulers.io(), true)
            .concatMap {
                webService.fetchFilters(it).toObservable()
            }
            .doOnNext { it.filters = filters.merge(it.filters) }
            .observeOn(AndroidSchedulers.mainThread(), true)
            .doOnError { throwable -> setError(throwable) }
            .onErrorResumeNext { _: Throwable -> createFiltersPipeline() }
    }

    /**
     * The 666 ms debounce turns a burst of edits into one fetch. Each fetch error is reported and
     * swallowed inside flatMap, so the stream keeps running. Rebucketing happens on the
     * computation scheduler before the histogram is set on the main thread.
     */
    private fun createHistogramPipeline(): Observable<PriceHistogram> {
        return refreshTrigger
            .compose(untilDestroy())
            .debounce(666, TimeUnit.MILLISECONDS)
            .observeOn(Schedulers.io(), true)
            .flatMap {
                webService.fetchPriceHistogram(searchParams).toObservable()
                    .doOnError { throwable -> setError(throwable) }
                    .onErrorResumeNext(Observable.empty<PriceHistogram>())
            }
            .observeOn(Schedulers.computation(), true)
            .doOnNext { histogram -> rebucketPriceHistogram(histogram) }
            .observeOn(AndroidSchedulers.mainThread(), true)
            .doOnError { throwable -> setError(throwable) }
    }

    /**
     * Every filter edit goes through here, sending "filter_select" when active and "filter_remove"
     * otherwise, with the key as the label.
     */
    private fun trackFilterChange(key: String, active: Boolean) {
        tracker.newEvent(trackingScreen)
            .event("filters", if (active) "filter_select" else "filter_remove", key)
            .track()
    }

    /**
     * Built from the current filters. Guest, room and pet keys come from the storage's params, and
     * the destination keys come from the screen arguments. Guest defaults are then dropped. It is
     * read by the histogram fetch, canReset and showResults.
     */
    private val searchParams: SearchParams
        get() = SearchParamsEditor(filters)
            .copyParams(
                filterStorage.searchParams,
                SearchParamsKey.ADULTS,
                SearchParamsKey.CHILDREN,
                SearchParamsKey.CHILDREN_AGES,
                SearchParamsKey.BEDROOMS,
                SearchParamsKey.BATHROOMS,
                SearchParamsKey.PETS
            )
            .copyParams(
                arguments.searchParams,
                SearchParamsKey.TO_LOCATION,
                SearchParamsKey.TO_LOCATION_COORDS
            )
            .removeGuestsDefaults()
            .toSearchParams()

    companion object {
        private const val STATE_FILTERS = "state_filters"
    }
}
