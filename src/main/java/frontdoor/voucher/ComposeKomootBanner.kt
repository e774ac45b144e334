/*
 * Draws the voucher banner as a card. The title is always shown, an error line appears when the
 * state says the last attempt failed, and a row of text buttons is chosen by the connection state.
 * The composable holds no state of its own: every button only forwards to one of the callbacks, so
 * the caller decides what each tap does.
 */
package frontdoor.voucher

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.teldevo.R
import home.KomootBannerState

/**
 * The Komoot voucher banner. A connected user is offered the route actions; otherwise the banner
 * asks to connect (and a signed-out user to sign in), or shows that the last attempt failed.
 */
@Composable
fun ComposeKomootBanner(
    model: KomootBannerState,
    onShowInMapClick: () -> Unit,
    onRemoveClick: () -> Unit,
    onStartRouteClick: () -> Unit,
    onNoThanksClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Card(modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(text = stringResource(R.string.komoot_banner_title), style = MaterialTheme.typography.titleMedium)
            if (model.showError) {
                Text(text = stringResource(R.string.komoot_banner_error), style = MaterialTheme.typography.bodyMedium)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // isConnected is compared with true, so both false and null (not yet known) take
                // the not-connected branch and offer the voucher.
                if (model.isConnected == true) {
                    TextButton(onClick = onStartRouteClick) { Text(stringResource(R.string.komoot_banner_start_route)) }
                    TextButton(onClick = onShowInMapClick) { Text(stringResource(R.string.komoot_banner_show_in_map)) }
                    TextButton(onClick = onRemoveClick) { Text(stringResource(R.string.komoot_banner_remove)) }
                } else {
                    // In this branch the start-route callback is reused for the get-voucher
                    // button, so the caller's onStartRouteClick must handle both meanings.
                    TextButton(onClick = onStartRouteClick) { Text(stringResource(R.string.komoot_banner_get_voucher)) }
                    // The front door's sign-in (its onShowInMapClick), for a user not signed in to this app.
                    if (!model.hasAuthToken) TextButton(onClick = onShowInMapClick) { Text(stringResource(R.string.app_button_sign_in)) }
                    // The row therefore holds two buttons when hasAuthToken is true and three
                    // otherwise.
                    TextButton(onClick = onNoThanksClick) { Text(stringResource(R.string.komoot_banner_no_thanks)) }
                }
            }
        }
    }
}
