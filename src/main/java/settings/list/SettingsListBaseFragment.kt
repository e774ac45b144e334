/*
 * Hosts a settings list screen whose view model class is picked at runtime from a qualified class
 * name in the fragment arguments. It then renders that view model's state as a list screen. The
 * title comes from the injected formatter applied to state.screen, and back and item clicks go
 * back to the view model as events.
 */
package settings.list

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.fragments.MviComposeFragment
import app.savedstate.BaseMviViewModel
import app.services.ViewModelFactoryRegistry
import javax.inject.Inject
import kotlin.reflect.KClass

class SettingsListBaseFragment : MviComposeFragment<ViewModelFactoryRegistry>() {

    @Inject
    lateinit var settingsListScreenNameFormatter: SettingsListScreenNameFormatter

    // The concrete view model class is passed by the route as a class name argument
    override val viewModel by lazy<SettingsListBaseViewModel> {
        // This argument must be set by SettingsListBaseRoute. A missing argument throws through
        // !!, and a name that doesn't resolve makes Class.forName throw.
        val fqn = requireArguments().getString("settingsListRouteViewModelClass")!!
        @Suppress("UNCHECKED_CAST")
        val viewModelClass = Class.forName(fqn).kotlin as KClass<SettingsListBaseViewModel>
        return@lazy lazyViewModel(viewModelClass).value
    }

    @Composable
    override fun Compose() {
        // The screen recomposes each time the view model's state flow emits.
        val state by viewModel.state.collectAsState()

        SettingsListItemScreen(
            title = settingsListScreenNameFormatter.formatScreenName(state.screen),
            items = state.items,
            onBackClicked = { viewModel.onEvent(BaseMviViewModel.Events.BackPressed) },
            onItemClicked = { viewModel.onEvent(SettingsListBaseViewModel.SettingsListEvent.OnItemClicked(it)) }
        )
    }
}
