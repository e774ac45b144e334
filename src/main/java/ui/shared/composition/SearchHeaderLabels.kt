/*
 * Builds the location, date and guest labels for a search header from HeaderData and Android
 * Resources, falling back to prompt strings when data is missing. Each method is stateless and
 * reads only its arguments.
 */
package ui.shared.composition

import android.content.res.Resources
import app.resources.StringResources
import resources.ResourceStrings
import com.teldevo.shared.common.search.HeaderData

class SearchHeaderLabels{
    fun locationLabel(headerData: HeaderData, resources: Resources): String{
        // A map-area filter wins over the location text; a null hasSearchFilterBounds counts as
        // false, and a missing locationLabel yields an empty string.
        return if(headerData.hasSearchFilterBounds == true) resources.getString(StringResources.app_search_location_map_selected_area) else headerData.locationLabel ?: ""
    }

    fun dateLabel(headerData: HeaderData, resources: Resources): String {
        val dateFromLabel = headerData.filters?.dateFromLabel
        val dateToLabel = headerData.filters?.dateToLabel
        val additionalDaysLabel = headerData.filters?.additionalDaysLabel
        val isFlexDates = headerData.filters?.isFlexibleDates ?: false
        val isAdditionalDays = headerData.filters?.isAdditionalDays ?: false
        return if (dateFromLabel != null && dateToLabel != null) {
            // Needs both dates plus a non-blank days label; the [FROM], [TO] and [DAYS]
            // placeholders are replaced literally.
            if (isAdditionalDays && additionalDaysLabel != null && additionalDaysLabel.isNotBlank()) {
                resources.getString(StringResources.app_serp_date_range_pill_label)
                    .replace("[FROM]", dateFromLabel)
                    .replace("[TO]", dateToLabel)
                    .replace("[DAYS]", additionalDaysLabel)
            } else {
                if (isFlexDates) {
                    resources.getString(StringResources.app_filters_flex_dates)
                } else {
                    "${dateFromLabel} - ${dateToLabel}"
                }
            }
        } else {
            resources.getString(StringResources.app_calendar_choose_dates)
        }
    }

    fun guestsLabel(headerData: HeaderData, resources: Resources): String {
        val guestsValue = headerData.filters?.guestsValue ?: 0
        // Missing filters or a null count both become 0 and show the add-guests prompt; 3 formats
        // the count template with 3.
        return if(guestsValue == 0){
            return resources.getString(StringResources.app_serp_add_guests)
        } else {
            ResourceStrings.formatCount(resources.getString(StringResources.app_filter_guests_with_count), guestsValue)
        }
    }
}
