/*
 * Composes a weather card inside a weather holder, choosing the card by the weather variant; other
 * variants draw nothing.
 */
package com.teldevo.ui.screens.order

import androidx.compose.runtime.Composable
import order.compose.WeatherHolder

class WeatherSectionContent(private val weather: OrderViewModel.Weather) {
	@Composable
	fun render() {
		// The local copy lets the when branches smart-cast the weather.
		val weather = this.weather
		when (weather) {
			is OrderViewModel.Weather.Daily -> {
				WeatherHolder {
					weatherCard(weather = weather)
				}
			}

			is OrderViewModel.Weather.Month -> {
				WeatherHolder {
					MonthWeatherCard(weather = weather)
				}
			}

			else -> {
			}
		}
	}
}
