/*
 * Lists content-tracking parameters as TrackingParam constants, each giving a key, priority, order
 * and required and enabled flags that the getters return unchanged. Every constant passes all five
 * arguments, so the false defaults never apply; STORY_ID, ELEMENT_ID, TYPE and PLACEMENT are the
 * disabled ones.
 */
package app.tracking3

enum class ContentParameter(
  private val key: String,
  private val priority: Int,
  private val order: Int,
  private val isRequired: Boolean = false,
  private val isEnabled: Boolean = false
) : TrackingParam {
  STORY_ID("storyId", 1, 128, true, false),
  ELEMENT_ID("elementId", 1, 128, true, false),
  LOCATION_ID("locationId", 1, 32, false, true),
  POSITION("position", 0, 9999, true, true),
  LAYOUT_TYPE("layoutType", 1, 128, true, true),
  SUB_LAYOUT_TYPE("subLayoutType", 1, 128, true, true),
  TITLE("title", 1, 128, false, true),
  TAGS("tags", 1, 128, true, true),
  TYPE("type", 1, 64, true, false),
  PLACEMENT("placement", 1, 64, true, false),
  ITEMS_COUNT("itemsCount", 0, 9999, false, true);

  override fun getKey(): String = key
  override fun getPriority(): Int = priority
  override fun getOrder(): Int = order
  override fun isRequired(): Boolean = isRequired
  override fun isEnabled(): Boolean = isEnabled
}
