package recentsearch

import java.text.SimpleDateFormat

/** The dates and guests line of a recent search. */
object RecentSearchFormatter {

    /** "arrival – departure"; a search with only one of them shows that one. */
    fun formatDates(recentSearch: RecentSearch, dateFormat: SimpleDateFormat): String =
        listOfNotNull(recentSearch.checkIn, recentSearch.checkOut).joinToString(" – ") { dateFormat.format(it) }

    /** "2 adults, 1 child"; empty when no guests were chosen. */
    fun formatGuests(recentSearch: RecentSearch): String =
        listOfNotNull(
            recentSearch.adults.takeIf { it > 0 }?.let { if (it == 1) "1 adult" else "$it adults" },
            recentSearch.children.takeIf { it > 0 }?.let { if (it == 1) "1 child" else "$it children" },
        ).joinToString(", ")
}
