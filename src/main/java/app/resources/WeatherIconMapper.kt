package app.resources

/** The icons of the weather kinds the app's server names ("sun", "rain", ...). */
object WeatherIconMapper {

    /** The icon of the weather [name]; an unknown name gets the cloudy one. */
    @androidx.annotation.DrawableRes
    fun map(name: String): Int = when (name) {
        "sun" -> DrawableRes.ic_sun
        "partly_cloudy" -> DrawableRes.ic_partly_cloudy
        "rain" -> DrawableRes.ic_rain
        "showers" -> DrawableRes.ic_rain_showers
        "storm" -> DrawableRes.ic_storm
        "snow" -> DrawableRes.ic_snow
        "fog" -> DrawableRes.ic_fog
        else -> DrawableRes.ic_cloudy
    }

    /** The icon of [name], for lists that show an icon for every entry. */
    @androidx.annotation.DrawableRes
    fun iconFor(name: String): Int = map(name)

    /** The app's drawable of an icon the server names, e.g. "pool" for ic_pool; throws when the app has none. */
    fun mapToIcon(name: String): Int = R.drawable::class.java.getField("ic_$name").getInt(null)
}
