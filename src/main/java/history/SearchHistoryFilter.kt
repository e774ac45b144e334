package history

import com.teldevo.data.user.SearchHistoryEntry

/**
 * The entries to show as recent searches: those with a title, each title once (newest kept), at
 * most [maxEntries].
 */
fun filterSearchHistory(entries: List<SearchHistoryEntry>, maxEntries: Int): List<Any> =
    entries
        .filter { it.title.isNotBlank() }
        .distinctBy { it.title }
        .take(maxEntries)
