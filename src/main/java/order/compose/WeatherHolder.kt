/*
 * Wraps content supplied by the caller under a weather title inside a padded column. The title,
 * then a medium gap, are placed first, and the caller's content runs last within the same
 * HtgColumnScope.
 */
package order.compose

import ui.modifier.background
import ui.modifier.defaultMinSize
import ui.modifier.fillMaxWidth
import ui.modifier.padding
import app.resources.StringResources
import app.ui.modifier.ColumnModifier
import app.ui.modifier.HtgColumn
import app.ui.modifier.HtgColumnScope
import ui.theme.AppTheme as HtgTheme
import ui.theme.stringResource
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgText
import androidx.compose.runtime.Composable

@Composable 
fun WeatherHolder(content: @Composable (HtgColumnScope.() -> Unit)) {
     // Applied to the top, start and end edges alike; only the bottom edge uses the larger
     // bottomPadding.
     val verticalPadding = HtgTheme.spacing.medium
     val bottomPadding = HtgTheme.spacing.large

     HtgColumn(
          modifier = ColumnModifier.padding(
               top = verticalPadding,
               end = verticalPadding,
               start = verticalPadding,
               bottom = bottomPadding,
          ),
          content = {
               HtgText(
                    text = stringResource(StringResources.app_booking_weather_title),
                    style = HtgTheme.fonts.subtitle,
               )
               HtgSpacer(height = HtgTheme.spacing.medium)
               content()
          },
     )
}
