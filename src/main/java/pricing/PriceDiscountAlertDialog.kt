package pricing

import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import app.resources.StringResources
import ui.theme.component.HtgText
import ui.theme.component.button
import ui.theme.stringResource

/** Explains an offer's price discount ([text]); closing it calls [onDismiss]. */
@Composable
fun htgPriceDiscountAlertDialog(text: String?, onDismiss: () -> Unit) = AlertDialog(
    onDismissRequest = onDismiss,
    confirmButton = { button(onClick = onDismiss, text = stringResource(StringResources.app_conversation_discount_ok)) },
    text = { HtgText(text.orEmpty()) },
)
