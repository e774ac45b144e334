package searchscreen

import android.content.res.Resources
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.recyclerview.widget.RecyclerView
import app.resources.StringResources
import resources.ResourceStrings
import javax.inject.Inject

/**
 * Ties the search header's filter bar to the result list's scrolling.
 */
class SearchHeaderHelper @Inject constructor() {

    /**
     * Hides the filter bar while the list scrolls down and shows it again when it scrolls up or
     * reaches the top. The listener is removed when this leaves the composition.
     */
    @Composable
    fun SyncWithList(recyclerView: RecyclerView, showFilter: MutableState<Boolean>) {
        DisposableEffect(recyclerView) {
            val listener = object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    when {
                        recyclerView.computeVerticalScrollOffset() == 0 -> showFilter.value = true
                        dy > SCROLL_THRESHOLD_PX -> showFilter.value = false
                        dy < -SCROLL_THRESHOLD_PX -> showFilter.value = true
                    }
                }
            }
            recyclerView.addOnScrollListener(listener)
            onDispose { recyclerView.removeOnScrollListener(listener) }
        }
    }

    /** True when both ends of the date range are known. */
    fun hasDates(dateFromLabel: String?, dateToLabel: String?): Boolean =
        dateFromLabel != null && dateToLabel != null

    /**
     * The dates pill label: the range, the range with its extra days, a fixed label for flexible
     * dates, or a prompt to choose dates while the range is incomplete.
     */
    fun formatDates(
        resources: Resources,
        dateFromLabel: String?,
        dateToLabel: String?,
        additionalDaysLabel: String?,
        isFlexibleDates: Boolean,
        isAdditionalDays: Boolean,
    ): String = when {
        dateFromLabel == null || dateToLabel == null -> resources.getString(StringResources.app_calendar_choose_dates)
        isAdditionalDays && !additionalDaysLabel.isNullOrBlank() ->
            resources.getString(StringResources.app_serp_date_range_pill_label)
                .replace("[FROM]", dateFromLabel)
                .replace("[TO]", dateToLabel)
                .replace("[DAYS]", additionalDaysLabel)
        isFlexibleDates -> resources.getString(StringResources.app_filters_flex_dates)
        else -> "$dateFromLabel - $dateToLabel"
    }

    /** The guests pill label: the guest count, or a prompt to add guests when there are none. */
    fun formatGuests(resources: Resources, guestsValue: Int): String =
        if (guestsValue == 0) {
            resources.getString(StringResources.app_serp_add_guests)
        } else {
            ResourceStrings.formatCount(resources.getString(StringResources.app_filter_guests_with_count), guestsValue)
        }

    private companion object {
        /** Smaller moves are ignored, so the bar does not flicker on tiny scrolls. */
        const val SCROLL_THRESHOLD_PX = 10
    }
}
