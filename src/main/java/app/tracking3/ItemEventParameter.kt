/*
 * Lists item-event tracking parameters in the same TrackingParam shape as ContentParameter, and
 * every key the two enums share has the same priority, order and flags in both. Only STORY_ID and
 * ELEMENT_ID are disabled, and LINK, which ContentParameter lacks, has order 1024.
 */
package app.tracking3

enum class ItemEventParameter(
  private val key: String,
  private val priority: Int,
  private val order: Int,
  private val isRequired: Boolean = false,
  private val isEnabled: Boolean = false
) : TrackingParam {
  POSITION("position", 0, 9999, true, true),
  TAGS("tags", 1, 128, true, true),
  LOCATION_ID("locationId", 1, 32, false, true),
  LINK("link", 1, 1024, false, true),
  STORY_ID("storyId", 1, 128, true, false),
  ELEMENT_ID("elementId", 1, 128, true, false),
  ITEMS_COUNT("itemsCount", 0, 9999, false, true);

  override fun getKey(): String = key
  override fun getPriority(): Int = priority
  override fun getOrder(): Int = order
  override fun isRequired(): Boolean = isRequired
  override fun isEnabled(): Boolean = isEnabled
}
