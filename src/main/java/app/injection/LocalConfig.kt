package app.injection

import android.content.Context
import android.content.res.Resources
import com.teldevo.R

/**
 * Settings fixed at build time (server paths, reminder periods, impression tracking), read from
 * the app's resources.
 */
class LocalConfig(context: Context) {

    private val resources: Resources = context.resources

    val baseUrl: String = resources.getString(R.string.local_config_base_url)

    val userPath: String = resources.getString(R.string.local_config_user_path)

    val apiPath: String = resources.getString(R.string.local_config_api_path)

    val assetPath: String = resources.getString(R.string.local_config_asset_path)

    /** Time in milliseconds an item must stay visible to count as an impression. */
    val delay: Int = resources.getInteger(R.integer.local_config_impression_delay_ms)

    /** Scheme of the app's own deep links, e.g. "teldevo". */
    fun scheme(): String = resources.getString(R.string.local_config_url_scheme)

    fun urlScheme(): String = scheme()

    fun trackingAppId(): String = resources.getString(R.string.local_config_tracking_app_id)

    /** Hours before the rating prompt may show again. */
    fun r(): Long = resources.getInteger(R.integer.local_config_rating_prompt_hours).toLong()

    /** Hours before the sign-up reminder shows again after "later". */
    fun B(): Long = signUpReminderHours().toLong()

    fun signUpReminderHours(): Int = resources.getInteger(R.integer.local_config_sign_up_reminder_hours)

    fun updateReminderHours(): Int = resources.getInteger(R.integer.local_config_update_reminder_hours)

    /** Position of promotion cards in the front door feed. */
    fun cardConfig(): Int = resources.getInteger(R.integer.local_config_card_position)

    /** The impression delay, as each kind of impression item reads it. */
    fun impressionDelay(): Int = delay

    fun impressionSetting(): Int = delay

    fun showImpressionDebug(): Int = delay

    fun isTrackingLogEnabled(): Int = delay

    /** Number of recent searches shown. */
    fun getHistoryConfig(): Int = resources.getInteger(R.integer.local_config_search_history_size)

    fun galleryPreviewCount(): Int = resources.getInteger(R.integer.local_config_gallery_preview_count)

    /** Row of the search feed where the placeholder goes. */
    fun placeholderRow(): Int = resources.getInteger(R.integer.local_config_placeholder_row)

    /** Share of the next item that peeks in at the end of a horizontal list. */
    fun peekingItemFraction(): Float = resources.getFloat(R.dimen.local_config_peeking_item_fraction)
}
