/*
 * Builds one web view client per dispatch function: CommandWebViewClient hands page URLs to a
 * UrlCommandDispatcher holding a single CheckoutUrlInterceptor, whose two callbacks wrap what it
 * reports into BookingCompletedEvent or PaymentFailedEvent for dispatch.
 */
package app.checkout.payment

import android.annotation.SuppressLint
import android.webkit.WebView
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import app.resources.StringResources
import ui.shared.composition.CommandWebViewClient
import ui.shared.composition.UrlCommandDispatcher
import ui.theme.AppTheme as HtgTheme
import ui.theme.HtgResources
import ui.theme.component.HtgText

/**
 * The secure payment page of [state] in a web view. The app's own order links the page ends on
 * (see [CheckoutUrlInterceptor]) go out through [dispatch]: a completed booking or a payment error.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun PaymentScreen(
    state: PaymentViewModel.PaymentUiState,
    dispatch: (PaymentViewModel.PaymentEvent) -> Unit = {},
) {
    Column(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.padding(HtgTheme.spacing.medium)) {
            HtgText(text = HtgResources.stringResource(StringResources.app_jm_payment_secure_payment), style = HtgTheme.fonts.title)
        }
        // Keyed on dispatch alone, so the interceptor keeps the first orderLinkBase it saw until
        // dispatch changes, even if state brings a new base.
        val client = remember(dispatch) {
            CommandWebViewClient(
                UrlCommandDispatcher(
                    listOf(
                        CheckoutUrlInterceptor(
                            baseUrl = state.orderLinkBase,
                            onBookingCompleted = { dispatch(PaymentViewModel.PaymentEvent.BookingCompletedEvent(it)) },
                            onBookingFailed = { dispatch(PaymentViewModel.PaymentEvent.PaymentFailedEvent(it)) },
                        ),
                    ),
                ),
            )
        }
        // With no update block, the factory runs only when the view is first created; a later
        // state.url does not reload the page.
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { context ->
                WebView(context).apply {
                    // This is the call the SetJavaScriptEnabled lint suppression above covers.
                    settings.javaScriptEnabled = true
                    // Set before loadUrl so that even the first navigation passes through the
                    // interceptor.
                    webViewClient = client
                    loadUrl(state.url)
                }
            },
        )
    }
}
