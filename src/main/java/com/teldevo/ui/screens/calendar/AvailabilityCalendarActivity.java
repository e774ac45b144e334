/*
 * Shows a range-selection calendar of one offer's availability. It is started through newIntent
 * with optional check-in and check-out dates and a required offer ID. The view model holds the
 * check-in and check-out fields, and callbacks on those fields set the toolbar title, refresh the
 * menu and, once a calendar has loaded, rebuild the selectable-date filter. setupView wires
 * everything in order: descriptor, decorators, title callback, loading observer, initial
 * selection, then the calendar subscription. Day taps go through the decorator to the view model
 * and may show a short availability message.
 */
package com.teldevo.ui.screens.calendar;

import app.resources.ColorRes;
import app.resources.DrawableRes;
import resources.IdRes;
import resources.MenuRes;
import app.resources.StringResources;

import databinding.SearchState;

import rx.RxUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.R;
import com.google.android.material.snackbar.Snackbar;
import com.teldevo.data.models.AvailabilityCalendar;
import com.teldevo.logging.AppErrorCategory;

import app.lifecycle.LayoutIds;

import app.calendar2.DayCellView;
import app.calendar2.CalendarDecorator;

import base.BaseActivity;
import app.base.FragmentViewModel;

import app.errors.logging.ErrorLevel;
import app.errors.logging.ErrorLoggingKt;

import app.availability.CalendarRepository;

import resources.ResourceStrings;
import utils.SpanBuilder;

import availability.AvailabilityDateFilter;
import availability.AvailabilityDecorator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;

import device.DeviceType;

import settings.AppDateFormatters;

import remoteconfig.RemoteConfig;

import util.DateUtils;
import theme.ThemeConfig;

import dates.DateConverters;

import views.ViewAnimations;

import lifecycle.LifecycleEvent;

public class AvailabilityCalendarActivity extends BaseActivity {

    /**
     * Injected through AvailabilityCalendarInjector and read when the view model is created, so it
     * must be set before createViewModel runs.
     */
    CalendarRepository calendarProvider;

    /**
     * Injected, and read in the DateFormatTitleCallback constructor, which runs inside setupView.
     */
    AppDateFormatters dateFormatProvider;

    RemoteConfig navigator;

    /**
     * The filter callback now attached to both date fields, kept so bindCalendar can detach it
     * before attaching the next one; it is null until the first calendar arrives.
     */
    private Observable.OnPropertyChangedCallback currentDateFilterCallback;

    // Keeps the calendar's selectable-date filter in sync with the loaded availability
    private class DateFilterCallback extends Observable.OnPropertyChangedCallback {
        private final AvailabilityCalendar availability;

        DateFilterCallback(AvailabilityCalendar availability) {
            this.availability = availability;
        }

        /**
         * Every change of either field builds a fresh AvailabilityDateFilter from the captured
         * calendar and the current view model.
         */
        @Override
        public void onPropertyChanged(Observable observable, int propertyId) {
            AvailabilityCalendarActivity activity = AvailabilityCalendarActivity.this;
            ((SearchState) activity.getBinding()).calendarView.setDateSelectableFilter(new AvailabilityDateFilter(this.availability, (AvailabilityCalendarViewModel) activity.getViewModel()));
        }
    }

    /**
     * Picks the toolbar title from the current check-in and check-out values whenever either field
     * changes. Each branch then invalidates the options menu, so the cancel item's visibility is
     * computed again.
     */
    private class DateFormatTitleCallback extends Observable.OnPropertyChangedCallback {
        private final SimpleDateFormat dateFormat;

        DateFormatTitleCallback() {
            // The format is fetched once per callback instance, so it is the one the provider gave
            // at setupView time.
            this.dateFormat = AvailabilityCalendarActivity.this.dateFormatProvider.getDateTimeFormat();
        }

        private SpannableStringBuilder buildSubtitle(String text) {
            // Produces the date, a dash, then the checkout label in dark gray, so the title
            // prompts for the second date while showing the first.
            return new SpanBuilder().append(text).append(" - ").appendStyled(AvailabilityCalendarActivity.this.getString(StringResources.app_list_checkout), new ForegroundColorSpan(ContextCompat.getColor(AvailabilityCalendarActivity.this, ColorRes.gray_dark))).build();
        }

        private void showDefaultTitle() {
            ((SearchState) AvailabilityCalendarActivity.this.getBinding()).calendarView.k();
            AvailabilityCalendarActivity availabilityCalendarActivity = AvailabilityCalendarActivity.this;
            availabilityCalendarActivity.setTitle(availabilityCalendarActivity.getString(StringResources.app_calendar_choose_dates));
            AvailabilityCalendarActivity.this.invalidateOptionsMenu();
        }

        private void showRangeTitle(Date checkIn, Date checkOut) {
            AvailabilityCalendarActivity.this.setTitle(this.dateFormat.format(checkIn) + " - " + this.dateFormat.format(checkOut));
            AvailabilityCalendarActivity.this.invalidateOptionsMenu();
        }

        private void showStartTitle(Date date) {
            AvailabilityCalendarActivity.this.setTitle(buildSubtitle(this.dateFormat.format(date)));
            AvailabilityCalendarActivity.this.invalidateOptionsMenu();
        }

        @Override
        public void onPropertyChanged(Observable observable, int propertyId) {
            // Both fields are read fresh on each change, whichever one fired. For example,
            // check-in set with check-out null gives the start title, while check-out set with
            // check-in null falls through to the default title.
            Date checkIn = (Date) ((AvailabilityCalendarViewModel) AvailabilityCalendarActivity.this.getViewModel()).getCheckInField().get();
            Date checkOut = (Date) ((AvailabilityCalendarViewModel) AvailabilityCalendarActivity.this.getViewModel()).getCheckOutField().get();
            if (checkIn != null && checkOut != null) {
                showRangeTitle(checkIn, checkOut);
            } else if (checkIn != null) {
                showStartTitle(checkIn);
            } else {
                showDefaultTitle();
            }
        }
    }

    /**
     * Runs for each calendar emitted, and each run replaces the filter callback on both
     * fields. The notifyChange calls apply the filter at once instead of waiting for the next tap.
     */
    private void bindCalendar(AvailabilityCalendar availabilityCalendar) {
        DateFilterCallback dateFilterCallback = new DateFilterCallback(availabilityCalendar);
        // Detaching the previous callback keeps one filter callback on the fields, so a filter
        // built from an older calendar is not applied over the newer one.
        if (this.currentDateFilterCallback != null) {
            ((AvailabilityCalendarViewModel) getViewModel()).getCheckInField().removeOnPropertyChangedCallback(this.currentDateFilterCallback);
            ((AvailabilityCalendarViewModel) getViewModel()).getCheckOutField().removeOnPropertyChangedCallback(this.currentDateFilterCallback);
        }
        this.currentDateFilterCallback = dateFilterCallback;
        ((AvailabilityCalendarViewModel) getViewModel()).getCheckInField().addOnPropertyChangedCallback(dateFilterCallback);
        ((AvailabilityCalendarViewModel) getViewModel()).getCheckOutField().addOnPropertyChangedCallback(dateFilterCallback);
        ((AvailabilityCalendarViewModel) getViewModel()).getCheckInField().notifyChange();
        ((AvailabilityCalendarViewModel) getViewModel()).getCheckOutField().notifyChange();
        // The calendar's message, when non-empty, is shown in an indefinite snackbar.
        showMessageSnackbar(this, ((SearchState) getBinding()).getRoot(), availabilityCalendar.getMessage());
    }

    private List createDecorators() {
        CalendarDecorator decorator = new AvailabilityDecorator((AvailabilityCalendarViewModel) getViewModel());
        // Day taps reach onDateClicked, which updates the view model first, so showDateMessage
        // sees the state after the tap.
        decorator.setOnDayClickListener((view, date) -> onDateClicked(view, date));
        // A single-element list, so this decorator is the only one set on the calendar.
        return CollectionsKt.listOf(decorator);
    }

    private static void dismissSnackbar(Snackbar snackbar, View view) {
        snackbar.dismiss();
    }

    private void logError(Throwable throwable) {
        // Every error from this screen is logged at ERROR level under the default category, with a
        // null third argument.
        ErrorLoggingKt.logException(throwable, AppErrorCategory.Companion.getDefault(), null, ErrorLevel.ERROR);
    }

    private void observeCalendar() {
        // Each calendar emitted by the view model's calendar field is bound, and the subscription
        // is disposed at DESTROY so it does not outlive the activity.
        RxUtils.observeField(((AvailabilityCalendarViewModel) getViewModel()).calendar).compose(bindUntilEvent(LifecycleEvent.DESTROY)).subscribe(calendar -> bindCalendar((AvailabilityCalendar) calendar));
    }

    private void onDateClicked(View view, Date date) {
        ((AvailabilityCalendarViewModel) getViewModel()).onDayClicked(date);
        showDateMessage(date);
    }

    private Locale resolveLocale() {
        try {
            // Only the part before the first underscore is used, e.g. a setting of "de_AT" yields
            // Locale("de"). If reading or splitting the setting throws, the error is logged and
            // the device default locale is used.
            return new Locale(environmentSettings.getLanguage().split("_")[0]);
        } catch (Exception exception) {
            logError(new IllegalStateException("Failed to resolve the locale from the user settings.", exception));
            return Locale.getDefault();
        }
    }

    private void setLoading(boolean loading) {
        // While loading, the calendar is INVISIBLE, so it keeps its layout space, and the progress
        // view is VISIBLE. Afterwards the progress view is GONE and the calendar fades in.
        if (loading) {
            ((SearchState) getBinding()).calendarView.setVisibility(4);
            ((SearchState) getBinding()).progressView.setVisibility(0);
        } else {
            ((SearchState) getBinding()).progressView.setVisibility(8);
            ViewAnimations.fadeIn(((SearchState) getBinding()).calendarView, 0);
        }
    }

    private void showDateMessage(Date date) {
        // Dates outside the view model's range show no message.
        if (!((AvailabilityCalendarViewModel) getViewModel()).isInRange(date)) {
            return;
        }
        AvailabilityCalendarViewModel availabilityCalendarViewModel = (AvailabilityCalendarViewModel) getViewModel();
        int value = availabilityCalendarViewModel.getAvailability(date).getValue();
        String string;
        // The availability value picks the message: -1 and 0 map to fixed strings, 1 depends on
        // whether only check-in is chosen, and any other value gives null and no snackbar. With
        // only check-in chosen and a minimum duration of 3, the minimum-stay string is formatted
        // with 3; with no minimum it falls back to the not-for-checkout string.
        if (value == -1) {
            string = getString(StringResources.app_calendar_available_not_for_checkout);
        } else if (value == 0) {
            string = getString(StringResources.app_calendar_unavailable);
        } else if (value != 1) {
            string = null;
        } else if (((AvailabilityCalendarViewModel) getViewModel()).hasOnlyCheckIn()) {
            Integer minDuration = availabilityCalendarViewModel.getMinDuration(date);
            string = minDuration != null ? ResourceStrings.INSTANCE.formatCount(getString(StringResources.app_calendar_available_minimum_stay), minDuration) : getString(StringResources.app_calendar_available_not_for_checkout);
        } else {
            string = getString(StringResources.app_calendar_available_not_for_checkin);
        }
        if (TextUtils.isEmpty(string)) {
            return;
        }
        // -1 is Snackbar.LENGTH_SHORT.
        Snackbar.make(((SearchState) getBinding()).getRoot(), string, -1).show();
    }

    private void showMessageSnackbar(Context context, View view, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // -2 is Snackbar.LENGTH_INDEFINITE, so the message stays until the confirm action
        // dismisses it.
        Snackbar snackbar = Snackbar.make(view, message, -2);
        snackbar.setAction(StringResources.app_agreement_dialog_confirm, actionView -> dismissSnackbar(snackbar, actionView));
        snackbar.setActionTextColor(ContextCompat.getColor(context, ColorRes.primary_extra_light));
        // The text view is looked up by the Material library's id and allowed up to 10 lines so
        // long calendar messages are not cut short; if it is not found, the snackbar shows with
        // its default lines.
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        if (textView != null) {
            textView.setMaxLines(10);
        }
        snackbar.show();
    }

    public static Intent newIntent(Context context, Date dateFrom, Date dateTo, String offerId) {
        Intent intent = new Intent(context, (Class<?>) AvailabilityCalendarActivity.class);
        intent.setAction("availability");
        // A past start date is dropped. The end date is stored only when a start date was given
        // and the end is strictly after it, so equal start and end dates omit date_to. The offer
        // ID is stored even when null, and prepare checks it.
        if (dateFrom != null && !DateUtils.isPast(dateFrom)) {
            intent.putExtra("date_from", dateFrom);
        }
        if (dateTo != null && dateFrom != null && dateTo.after(dateFrom)) {
            intent.putExtra("date_to", dateTo);
        }
        intent.putExtra("offer_id", offerId);
        return intent;
    }

    @Override
    protected AvailabilityCalendarViewModel createViewModel(Bundle bundle) {
        // Reads the extras written by newIntent; any date extra omitted there arrives here as
        // null.
        return new AvailabilityCalendarViewModel(getTracker(), (Date) getIntent().getSerializableExtra("date_from"), (Date) getIntent().getSerializableExtra("date_to"), getIntent().getStringExtra("offer_id"), this.calendarProvider);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.availability_calendar_activity;
    }

    @Override
    public ThemeConfig getStatusBarStyle() {
        ThemeConfig statusBarStyle = super.getStatusBarStyle();
        // Keeps the base style's appearance and swaps only the color, to the gray background.
        return statusBarStyle.copy(getColor(ColorRes.gray_background), statusBarStyle.getAppearance());
    }

    @Override
    protected void onBindViewModel(ViewDataBinding viewDataBinding, FragmentViewModel fragmentViewModel) {
        setupView((SearchState) viewDataBinding, (AvailabilityCalendarViewModel) fragmentViewModel);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuRes.availability_calendar_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The cancel item also clears the view model's range; other items go to the base class.
        if (menuItem.getItemId() == IdRes.menu_calendar_cancel) {
            ((SearchState) getBinding()).calendarView.l();
            ((AvailabilityCalendarViewModel) getViewModel()).clearRange();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Cancel is shown while either date is set. The title callback invalidates the menu on
        // each field change, so this check runs again.
        menu.findItem(IdRes.menu_calendar_cancel).setVisible((((AvailabilityCalendarViewModel) getViewModel()).getCheckInField().get() == null && ((AvailabilityCalendarViewModel) getViewModel()).getCheckOutField().get() == null) ? false : true);
        return true;
    }

    @Override
    protected boolean prepare(Bundle bundle) {
        // An empty or missing offer ID is logged and makes prepare return false.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("offer_id"))) {
            return true;
        }
        logError(new NullPointerException("The offer ID is invalid or missing. Availability calendar could not be opened."));
        return false;
    }

    protected void refreshSelection() {
        ((SearchState) getBinding()).calendarView.l();
        // Each stored date is selected only when the view model reports it in range. The
        // notifyChange calls afterwards fire every callback on the two fields, so the title and,
        // once a calendar is bound, the filter match the restored selection.
        if (((AvailabilityCalendarViewModel) getViewModel()).isInRange((Date) ((AvailabilityCalendarViewModel) getViewModel()).getCheckInField().get())) {
            selectDate((Date) ((AvailabilityCalendarViewModel) getViewModel()).getCheckInField().get());
        }
        if (((AvailabilityCalendarViewModel) getViewModel()).isInRange((Date) ((AvailabilityCalendarViewModel) getViewModel()).getCheckOutField().get())) {
            selectDate((Date) ((AvailabilityCalendarViewModel) getViewModel()).getCheckOutField().get());
        }
        ((AvailabilityCalendarViewModel) getViewModel()).getCheckInField().notifyChange();
        ((AvailabilityCalendarViewModel) getViewModel()).getCheckOutField().notifyChange();
    }

    protected void selectDate(Date date) {
        // A date the calendar view rejects with IllegalArgumentException is logged rather than
        // thrown, so a bad stored date cannot stop setup.
        try {
            ((SearchState) getBinding()).calendarView.n(date);
        } catch (IllegalArgumentException exception) {
            logError(exception);
        }
    }

    protected void setupView(SearchState searchState, AvailabilityCalendarViewModel availabilityCalendarViewModel) {
        // Tablets get a close icon and other devices a back arrow.
        setupToolbar(searchState.toolbar, true, true, true, DeviceType.INSTANCE.isTablet() ? DrawableRes.ic_close_24dp : DrawableRes.ic_arrow_left_light_24dp);
        // The descriptor is built with the resolved locale and the view model's date bounds, and
        // set to RANGE mode.
        com.squareup.timessquare.a_2 descriptor = new com.squareup.timessquare.a_2(this, resolveLocale(), DateConverters.toDate(availabilityCalendarViewModel.getMaxDateValue()), DateConverters.toDate(availabilityCalendarViewModel.getMinDateValue()));
        descriptor.m(com.squareup.timessquare.a_2.k_2.RANGE);
        searchState.calendarView.setDescriptor(descriptor);
        searchState.calendarView.setCustomDayView(new DayCellView());
        searchState.calendarView.setDecorators(createDecorators());
        // Cell clicks first pass through clearIfCheckIn on the view model.
        searchState.calendarView.setCellClickInterceptor(date -> availabilityCalendarViewModel.clearIfCheckIn(date));
        // The title callback is attached before refreshSelection so that its notifyChange calls
        // set the initial title and menu. The calendar subscription starts last, and bindCalendar
        // notifies again to apply the filter.
        DateFormatTitleCallback dateFormatTitleCallback = new DateFormatTitleCallback();
        availabilityCalendarViewModel.getCheckInField().addOnPropertyChangedCallback(dateFormatTitleCallback);
        availabilityCalendarViewModel.getCheckOutField().addOnPropertyChangedCallback(dateFormatTitleCallback);
        RxUtils.observeBoolean(availabilityCalendarViewModel.getLoading()).compose(bindUntilEvent(LifecycleEvent.DESTROY)).subscribe(loading -> setLoading((boolean) loading));
        refreshSelection();
        observeCalendar();
    }
}
