package job

import java.util.Locale

/**
 * One write into the cache: the entry [requestId], its [locale] and [resources], written after
 * [delay] milliseconds; [remote] content must still be loaded.
 */
data class CacheJob(
    val requestId: String,
    val locale: Locale,
    val resources: List<String>,
    val delay: Int,
    val remote: Boolean,
    val allowStale: Boolean
)
