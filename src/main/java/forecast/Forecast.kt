package forecast

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** The weather of a place: the next days ([daily]) and the average of the month ahead ([monthly]). */
data class Forecast(
    @SerializedName("daily") val daily: List<DailyWeather>? = null,
    @SerializedName("monthly") val monthly: MonthWeather? = null,
)

/** One day's forecast: [date] (yyyy-MM-dd), an [icon] name (e.g. "sun", "rain"), the temperatures in °C. */
@Parcelize
data class DailyWeather(
    @SerializedName("date") val date: String,
    @SerializedName("icon") val icon: String,
    @SerializedName("tempHigh") val tempHigh: Double,
    @SerializedName("tempLow") val tempLow: Double,
) : Parcelable

/** The yearly average of month [monthOfYear] (1-12): temperatures in °C, the chance of rain in %. */
@Parcelize
data class MonthWeather(
    @SerializedName("monthOfYear") val monthOfYear: Int,
    @SerializedName("rainProbability") val rainProbability: Double,
    @SerializedName("maxTemperature") val maxTemperature: Double,
    @SerializedName("minTemperature") val minTemperature: Double,
) : Parcelable
