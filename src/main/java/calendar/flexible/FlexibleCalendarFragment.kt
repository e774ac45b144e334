/*
 * Hosts the flexible dates tab: it gets its view model from the saved state factory, draws the
 * Compose screen from that model's state and sends user actions back to it.
 */
package calendar.flexible

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import app.savedstate.BaseFragment
import app.services.ViewModelFactoryRegistry
import app.services.savedViewModel
import com.teldevo.R

/** The date picker's flexible dates tab: [FlexibleDatesScreen] over [CombinedLocaleFactory]. */
class FlexibleCalendarFragment : BaseFragment(R.layout.flexible_calendar_fragment) {
    /**
     * lazy delays the lookup until first use; the cast requires the fragment's factory to be a
     * ViewModelFactoryRegistry.
     */
    override val viewModel: CombinedLocaleFactory by lazy {
        savedViewModel(CombinedLocaleFactory::class) { viewModelFactory as ViewModelFactoryRegistry }.value
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.requireViewById<ComposeView>(R.id.compose_view).setContent {
            // collectAsState recomposes the screen on each new state.
            FlexibleDatesScreen(viewModel.stateFlow.collectAsState().value, viewModel::onAction)
        }
    }
}
