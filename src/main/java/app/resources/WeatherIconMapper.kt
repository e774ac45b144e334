package app.resources

/** The app's drawable of an icon the server names, e.g. "pool" for ic_pool; throws when the app has none. */
object WeatherIconMapper {
    fun mapToIcon(name: String): Int = R.drawable::class.java.getField("ic_$name").getInt(null)
}
