/*
 * Hosts the payment screen in a Compose fragment. Compose collects the view model's state and
 * renders it, and each action goes to onAction. onViewCreated collects the same state flow a
 * second time to sync cookies with each emitted URL.
 */
package app.checkout.payment

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.lifecycleScope
import app.fragments.MviComposeFragment
import app.injection.CookieSyncer
import kotlinx.coroutines.launch
import app.services.ViewModelFactoryRegistry

class PaymentFragment : MviComposeFragment<ViewModelFactoryRegistry>() {

    /**
     * Must be assigned before the first state arrives in onViewCreated's collector, or reading
     * this lateinit property throws.
     */
    lateinit var cookieProvider: CookieSyncer

    override val viewModel: PaymentViewModel by lazyViewModel(PaymentViewModel::class)

    @Composable
    override fun Compose() {
        val state by viewModel.state.collectAsState()
        PaymentScreen(
            state = state,
            dispatch = { viewModel.onAction(it) },
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Sync cookies for every emitted state
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state
                .collect { cookieProvider.syncCookies(it.url) }
        }
    }
}
