package mobility

import androidx.compose.runtime.Composable
import app.resources.StringResources
import ui.theme.AppTheme
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgText
import ui.theme.component.button
import ui.theme.stringResource

/** The transfers to a booked stay: what they are, and the button that books one ([details]). */
@Composable
fun compositionMobility(details: () -> Unit) {
    HtgText(text = stringResource(StringResources.app_booking_mobility_title), style = AppTheme.fonts.title)
    HtgSpacer(height = AppTheme.spacing.small)
    HtgText(text = stringResource(StringResources.app_booking_mobility_message), style = AppTheme.fonts.body)
    HtgSpacer(height = AppTheme.spacing.medium)
    button(onClick = details, text = stringResource(StringResources.app_booking_mobility_cta))
}
