package app.compose.theme

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import app.ui.modifier.ColumnModifier
import app.ui.modifier.HtgColumn
import app.ui.modifier.HtgPopup
import kotlinx.coroutines.delay
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgText
import ui.theme.component.SpacerModifier
import ui.modifier.clickable
import ui.modifier.fillMaxWidth
import ui.modifier.padding

/**
 * Maps the Toast length constants to milliseconds for the inspection-mode popup; any other value
 * gives 0, so that popup dismisses at once.
 */
private fun getToastDuration(duration: Int): Long {
    return when (duration) {
        Toast.LENGTH_SHORT -> 3_000L
        Toast.LENGTH_LONG -> 5_000L
        else -> 0L
    }
}

/**
 * Shows the toast while [visible] is true: as a composable popup in inspection mode,
 * otherwise as an Android toast that is dismissed right away.
 */
@Composable
private fun showToastInCompose(text: String, visible: Boolean, onDismiss: () -> Unit, duration: Int = Toast.LENGTH_SHORT) {
    if (visible) {
        if (LocalInspectionMode.current) {
            HtgPopup(onDismissRequest = onDismiss) {
                HtgColumn(
                    modifier = ColumnModifier
                        .fillMaxWidth()
                        .clickable(onClick = onDismiss)
                        .padding(horizontal = HtgTheme.spacing.medium),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The 7:1 weights place the text toward the bottom of the popup.
                    HtgSpacer(SpacerModifier.weight(7f))
                    HtgText(text, style = HtgTheme.fonts.body)
                    HtgSpacer(height = HtgTheme.spacing.small)
                    HtgText(text = "Click anywhere to dismiss")
                    HtgSpacer(SpacerModifier.weight(1f))

                    // Keyed on Unit, the timer starts once per showing; the popup leaves
                    // composition when hidden, so the next showing restarts it.
                    LaunchedEffect(Unit) {
                        delay(getToastDuration(duration))
                        onDismiss()
                    }
                }
            }

        } else {
            val context = LocalContext.current
            context.showToast(text, duration)
            // Resetting visibility right after queuing the platform toast lets the next callback
            // call set it true again and show another toast.
            onDismiss()
        }
    }
}

/**
 * Show a toast with length [Toast.LENGTH_SHORT] by default.
 */
fun Context.showToast(text: String, duration: Int = Toast.LENGTH_SHORT) {
    showToastMessage(text, this, duration)
}

fun showToastMessage(text: String, context: Context, duration: Int) {
    Toast.makeText(context, text, duration).show()
}

/**
 * Wrapper for [showToastInCompose] that handles the visibility state for you.
 */
@Composable
fun rememberToastShowCallback(text: String, duration: Int = Toast.LENGTH_SHORT): () -> Unit {
    var showToast by remember { mutableStateOf(false) }

    showToastInCompose(
        text = text,
        visible = showToast,
        onDismiss = { showToast = false },
        duration = duration
    )

    // The returned lambda only sets state; the toast appears on the following recomposition.
    return { showToast = true }
}

/**
 * Like [rememberToastShowCallback], but uses a lambda to return the text to show.
 * This is useful when you need to show a toast with dynamic text, such as a Uri or something that
 * is based on runtime info, and would not otherwise be available to Compose.
 *
 * @param [duration]   The duration that it is valid to show this toast. Defaults to [Toast.LENGTH_SHORT].
 */
@Composable
fun <T : Any> rememberToastTextCallback(
    duration: Int = Toast.LENGTH_SHORT,
    textCallback: (T) -> String
): (T) -> Unit {
    var showToast by remember { mutableStateOf(false) }
    var text by remember { mutableStateOf("") }

    showToastInCompose(
        text = text,
        visible = showToast,
        onDismiss = { showToast = false },
        duration = duration
    )

    // Both writes are state changes picked up by the next recomposition, so the toast shows the
    // text computed from this argument.
    return {
        text = textCallback(it)
        showToast = true
    }
}
