/*
 * Drives the onsite inquiry screen. It loads the inquiry form for the click-out, fills it from
 * saved instance state or from stored form data, and re-searches the offer whenever the calendar
 * returns new dates. It also submits the filled form. restoreState must run first, because it
 * starts both the form load and the search subscription. Observable flags and fields carry
 * loading, error and submission state to the bound layout.
 */
package com.teldevo.ui.screens.inquiry

import forms.AutocompleteUiState
import forms.CombinedLocaleFactory
import forms.FormManager
import app.tracking.TrackScreen
import tracking.Tracker
import tracking.TrackingEvent
import tracking.forScreen
import contact.ContactField
import app.base.BaseViewModel
import app.calendar.CalendarLauncher
import app.errors.logging.ErrorLocalizer
import app.errors.logging.logException
import app.injection.UserSession
import app.resources.StringResources
import app.search.OfferSearch
import android.content.Context
import android.os.Bundle
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.teldevo.data.models.OnsiteInquiryFormResult
import com.teldevo.data.user.SavedFormsData
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.model.ClickOutInfo
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.search.SearchParams
import com.teldevo.shared.common.search.SearchParamsBuilder
import com.teldevo.shared.common.tracking.TrackingScreen
import inquiry.OnsiteInquiryService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import settings.AppDateFormatters
import dates.DateConverter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.CancellationException

@TrackScreen(TrackingScreen.ONSITE_INQUIRY)
class OnsiteInquiryViewModel(
        tracker: Tracker,
        private val userSession: UserSession,
        private val offerSearch: OfferSearch,
        private val onsiteInquiry: OnsiteInquiryService,
        private val formsSavedData: SavedFormsData,
        val clickOutInfo: ClickOutInfo,
        appDateFormatters: AppDateFormatters,
) : BaseViewModel(tracker) {

    private val dateFormat: SimpleDateFormat = appDateFormatters.dateWithYearFormat

    /**
     * Set by restoreState only when a bundle is present. onFormLoaded uses it once and then clears
     * it, so a later retry prefills the form instead of restoring it again.
     */
    private var savedFormState: CombinedLocaleFactory? = null

    @JvmField
    val formLoading = ObservableBoolean(false)
    @JvmField
    val offerLoading = ObservableBoolean(false)

    @JvmField
    val submitting = ObservableBoolean(false)
    @JvmField
    val submitted = ObservableBoolean(false)

    val errorState = ObservableField<Throwable>()

    /** The load errors the screen shows. */
    val errors: ObservableField<Throwable> get() = errorState

    /** True while the form loads. */
    val isRefreshing: ObservableBoolean get() = formLoading
    @JvmField
    var formErrorMessage = ObservableField<String>()

    val autocompleteState = AutocompleteUiState(clickOutInfo)

    /** The form the screen shows. */
    val form: AutocompleteUiState get() = autocompleteState

    /**
     * A PublishSubject has no replay, so any params emitted before observeSearches subscribes are
     * lost.
     */
    private val searchSubject = PublishSubject.create<SearchOfferParams>()

    init {
        autocompleteState.notifyChange()
    }

    /**
     * Adds the session email under the email key only when the stored data has no email entry and
     * the session email is non-empty. A stored email therefore wins over the session one. The
     * merged map is applied only when s is non-null.
     */
    private fun prefillForm(s: AutocompleteUiState?) {
        val prefill = formsSavedData.data
        val email = userSession.email
        if (!prefill.containsKey(ContactField.EMAIL.key) && !email.isNullOrEmpty()) {
            prefill[ContactField.EMAIL.key] = email
        }
        s?.prefill(prefill)
    }

    /**
     * Starts from the click-out params, or from the disabled-validation builder when those are
     * null. Dates are added only when check-in, check-out and nights are all set. With check-in
     * set but check-out null, for example, the base filters go out without dates. The check-out
     * date only gates this and is not passed on.
     */
    private fun emitSearchParams() {
        val filters = clickOutInfo.params ?: SearchParamsBuilder.forDisabledValidation()
        val checkIn = autocompleteState.checkInDate
        val checkOut = autocompleteState.checkOutDate
        val nights = autocompleteState.nights
        val params = if (checkIn != null && checkOut != null && nights != null) {
            SearchParamsBuilder(filters.toExportMap()).dates(DateConverter.format(checkIn), nights).toSearchParams()
        } else {
            filters
        }
        searchSubject.onNext(SearchOfferParams(params, autocompleteState.offer))
    }

    private fun observeSearches() {
        // Every date change starts a new search, and switchMap cancels the earlier ones, so only the
        // result of the newest request sets the offer.
        searchSubject.switchMap { offerSearch.search(it.filters, it.offer)
                    .doOnSubscribe { offerLoading.set(true) }
                    .doOnComplete { offerLoading.set(false) }
                    .doOnError { offerLoading.set(false); it.logException(AppErrorCategory.details) }
                    .onErrorResumeNext(Observable.empty())
        }
                .compose(untilDestroy())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // Each search result replaces the current offer and refreshes the
                            // bindings. Because of the switchMap, a result from a superseded
                            // search never arrives here.
                            autocompleteState.offer = it
                            autocompleteState.notifyChange()
                        },

                        {
                            // An error in one search is handled inside that search, so the
                            // stream stays open for later emitSearchParams calls.
                            offerLoading.set(false)
                            it.logException(AppErrorCategory.details)
                        })
    }

    /**
     * Clears the previous message and error first, so that on retry the screen shows the loading
     * state rather than the old error.
     */
    private fun fetchForm() {
        formErrorMessage.set(null)
        errorState.set(null)
        formLoading.set(true)

        val s = onsiteInquiry.loadForm(clickOutInfo)
                .compose(untilDestroy())
                .observeOn(AndroidSchedulers.mainThread())
        s.subscribe(
                { onFormLoaded(it) },
                { onLoadError(it) })
    }

    private fun onFormLoaded(result: OnsiteInquiryFormResult) {
        val content = result.content!!

        // The loaded form is assigned before the saved state or the prefill is applied to
        // autocompleteState.
        autocompleteState.form = content.form

        // The let block returns Unit, so prefillForm runs only when there is no saved state to
        // restore.
        savedFormState?.let { restoreState ->
            restoreState.restoreInto(autocompleteState)
            savedFormState = null
        } ?: prefillForm(autocompleteState)

        autocompleteState.notifyChange()
        formLoading.set(false)
    }

    private fun onLoadError(throwable: Throwable) {
        // A cancelled load is dropped without touching the flags or the error.
        if (throwable is CancellationException) return
        formLoading.set(false)
        // Clears the offer flag too, so neither spinner stays on beside the error.
        offerLoading.set(false)
        errorState.set(throwable)
        throwable.logException(AppErrorCategory.details)
    }

    /**
     * Only the form load is repeated. The search subscription started in restoreState stays as it
     * is.
     */
    fun retry() {
        tracker.forScreen(trackingScreen).event("error_retry", "error_retry").send()
        fetchForm()
    }

    /** Sends the filled [form] when it passes its checks (the screen's send button). */
    fun sendInquiry(context: Context, form: FormManager) = submit(context, form)

    /**
     * When the form is invalid, only the validation message is set and nothing is sent. When it is
     * valid, the form data is stored before the request, so it is kept even if the request fails.
     */
    fun submit(context: Context, formManager: FormManager) {
        if (formManager.isValid) {
            submitting.set(true)
            formErrorMessage.set(null)
            val values = formManager.formValues
            formsSavedData.save(formManager.formData)
            // The inquiry key must be set by the time the user submits.
            val s = onsiteInquiry.submitInquiry(autocompleteState.inquiryKey!!, values)
                    .compose(untilDestroy())
                    .observeOn(AndroidSchedulers.mainThread())
            s.subscribe(
                    {
                        submitting.set(false)
                        submitted.set(true)
                        tracker.forScreen(trackingScreen).event("email", "subscribe", "onsite_inquiry")
                                .withOfferId(autocompleteState.offerId).send()
                        // Success sends two tracking events: the subscribe event tagged with the
                        // offer id, and a thank-you screen view.
                        tracker.buildEvent(TrackingEvent.SCREEN_VIEW, TrackingScreen.ONSITE_INQUIRY_THANK_YOU).track()
                    },
                    {
                        submitting.set(false)
                        // The localizer turns the failure into a readable message, which the
                        // screen shows in place of the form error.
                        formErrorMessage.set(ErrorLocalizer.localize(context, it).localizedMessage)
                    })
        } else {
            formErrorMessage.set(context.getString(StringResources.app_onsite_inquiry_data_validation_error_message))
        }
    }

    fun formatDate(date: Date?): String? {
        // Returns null for a null date instead of formatting it.
        return if (date != null) dateFormat.format(date) else null
    }

    /**
     * Each call starts a new form load and a new search subscription. A null bundle leaves
     * savedFormState as it is, so on the first load the form is prefilled.
     */
    override fun restoreState(bundle: Bundle?) {
        super.restoreState(bundle)
        bundle?.let {
            savedFormState = CombinedLocaleFactory().also { state -> state.restoreFrom(it) }
        }
        fetchForm()

        // start search events
        observeSearches()
    }

    // calendar
    fun openCalendar(state: AutocompleteUiState?) {
        // A null state is ignored. Otherwise the calendar opens with the current offer id and
        // dates.
        if (state == null) return
        tracker.forScreen(trackingScreen).event("go_to", "calendar", "onsite_inquiry").send()
        navigate(CalendarLauncher(state.offerId, state.checkInDate, state.checkOutDate))
    }

    /** The calendar's answer: the dates chosen. */
    fun onLauncherResult(bundle: Bundle?) = onDatesSelected(bundle)

    fun onDatesSelected(bundle: Bundle?) {
        // A missing bundle or key yields null, which sets that date to null.
        val dateFrom = bundle?.getSerializable("date_from") as Date?
        val dateTo = (bundle?.getSerializable("date_to")) as Date?

        autocompleteState.apply {
            checkInDate = dateFrom
            checkOutDate = dateTo
        }
        autocompleteState.notifyChange()

        // emit search
        emitSearchParams()
        // Tracking needs a check-in date. Its label is the formatted check-in date, then " + ",
        // then the nights, for example a date followed by " + 3".
        val checkIn = autocompleteState.checkInDate ?: return
        tracker.forScreen(trackingScreen).valueEvent("filters", "filter_select", "calendar", DateConverter.format(checkIn) + " + " + autocompleteState.nights).send()
    }

    /**
     * Pairs the filters with the offer as it stood at emission time; both are passed together to
     * the search.
     */
    class SearchOfferParams(val filters: SearchParams, val offer: Offer)
}
