package app.config.keys

/**
 * A remote config entry: its key, type and default resource are given by [getConfig].
 */
interface Configurable {
    fun getConfig(): FeatureValues<*>
}
