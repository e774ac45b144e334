package tracking

import com.teldevo.shared.common.tracking.TrackingScreen

/**
 * The values of one event: keyed [parameters], typed info objects and the [eventType].
 */
open class TrackingEventBuilder {
    val parameters: MutableMap<String, Any?> = LinkedHashMap()
    private val infos: MutableList<Any> = mutableListOf()

    var eventType: TrackingEventType = TrackingEventType.UNDEFINED

    fun getValue(key: TrackingKey): Any? = parameters[key.key]

    operator fun get(key: TrackingKey): Any? = getValue(key)

    /** A null value removes the key. */
    operator fun set(key: TrackingKey, value: Any?) {
        if (value == null) parameters.remove(key.key) else parameters[key.key] = value
    }

    fun getString(key: TrackingKey): String? = getValue(key)?.toString()

    fun has(key: TrackingKey): Boolean = parameters[key.key] != null

    /** The event type, as Java callers read it. */
    val type: TrackingEventType
        get() = eventType

    /** The keyed parameters, as Java callers read them. */
    val params: Map<String, Any?>
        get() = parameters

    /** Attaches an info object, read back by type with [getInfo]. */
    fun addInfo(info: Any) {
        infos.add(info)
    }

    fun <T> getInfo(type: Class<T>): T? = infos.firstOrNull { type.isInstance(it) }?.let { type.cast(it) }

    var sessionId: String?
        get() = getString(TrackingParameter.SESSION_ID)
        set(value) = set(TrackingParameter.SESSION_ID, value)

    var screenId: String?
        get() = getString(TrackingParameter.SCREEN_ID)
        set(value) = set(TrackingParameter.SCREEN_ID, value)

    val frontDoorTab: String?
        get() = getString(TrackingParameter.FRONT_DOOR_TAB)

    val method: String?
        get() = getString(TrackingParameter.METHOD)

    override fun toString(): String = "$eventType $parameters"

    companion object {
        /** The [action] event of [category] that [builder] fills, e.g. a page's load. */
        @JvmStatic
        fun create(builder: OfferEventBuilder, action: String, category: String): OfferEventBuilder =
            builder.event(category, action)
    }

    /**
     * Fluent builder of one [event] on [screen]; [track] sends it to [provider].
     */
    class AnalyticsEventBuilder(
        private val provider: TrackingProvider,
        val event: TrackingEvent,
        val screen: TrackingScreen
    ) : TrackingEventBuilder() {

        fun withEventType(type: TrackingEventType): AnalyticsEventBuilder = apply { eventType = type }

        fun param(key: TrackingKey, value: Any?): AnalyticsEventBuilder = apply { set(key, value) }

        fun categoryAndAction(
            category: String,
            action: String,
            label: String? = null,
            property: String? = null
        ): AnalyticsEventBuilder = apply {
            set(TrackingParameter.CATEGORY, category)
            set(TrackingParameter.ACTION, action)
            set(TrackingParameter.LABEL, label)
            set(TrackingParameter.PROPERTY, property)
        }

        fun withItemId(itemId: String?): AnalyticsEventBuilder = param(TrackingParameter.ITEM_ID, itemId)

        fun withInfo(info: Any?): AnalyticsEventBuilder = apply { info?.let { addInfo(it) } }

        fun track() {
            provider.track(event, screen, this)
        }
    }
}
