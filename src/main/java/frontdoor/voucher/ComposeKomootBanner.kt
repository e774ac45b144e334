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
import androidx.compose.ui.unit.dp
import home.KomootBannerState

/**
 * The Komoot voucher banner. A connected user is offered the route actions; otherwise the banner
 * asks to connect, or shows that the last attempt failed.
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
            Text(text = "Komoot", style = MaterialTheme.typography.titleMedium)
            if (model.showError) {
                Text(text = "Something went wrong. Please try again.", style = MaterialTheme.typography.bodyMedium)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                if (model.isConnected) {
                    TextButton(onClick = onStartRouteClick) { Text("Start route") }
                    TextButton(onClick = onShowInMapClick) { Text("Show in map") }
                    TextButton(onClick = onRemoveClick) { Text("Remove") }
                } else {
                    TextButton(onClick = onStartRouteClick) { Text("Get voucher") }
                    TextButton(onClick = onNoThanksClick) { Text("No thanks") }
                }
            }
        }
    }
}
