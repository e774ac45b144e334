/*
 * Hosts the destination autocomplete screen in Compose. Each composition reads the view model's
 * state flow, and the injected mapper turns it into what the screen shows. The screen's callbacks
 * become `AutocompleteEvent`s or shared events. The listener hears of opening in `onStart` and of
 * closing in `onStop`. The nearby option looks up the device location in the view's lifecycle
 * scope and always reports the result to the view model, null included.
 */
package autocomplete

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.lifecycleScope
import app.fragments.MviComposeFragment
import app.savedstate.BaseMviViewModel
import app.services.ViewModelFactoryRegistry
import autocomplete.AutocompleteViewModel.AutocompleteEvent
import javax.inject.Inject
import kotlinx.coroutines.launch

/** The destination autocomplete, opened by [SurveyArgsProvider]. */
class AutocompleteFragment : MviComposeFragment<ViewModelFactoryRegistry>() {

    @Inject
    lateinit var autocompleteStateMapper: AutocompleteStateMapper

    @Inject
    lateinit var autocompleteListener: AutocompleteListener

    override val viewModel: AutocompleteViewModel by lazyViewModel(AutocompleteViewModel::class)

    override fun onStart() {
        super.onStart()
        // Called after `super.onStart`, while `onClosed` below runs before `super.onStop`, so the
        // listener's open period lies within the started state.
        autocompleteListener.onOpened()
    }

    override fun onStop() {
        autocompleteListener.onClosed()
        super.onStop()
    }

    @Composable
    override fun content() {
        // Collected as Compose state, so each new view-model state recomposes the screen.
        val state = viewModel.stateFlow.collectAsState()
        AutocompleteScreen(
            onBackClick = eventCallback(BaseMviViewModel.Events.BackPressed),
            onNearbyClick = ::requestNearby,
            onLocationClick = { viewModel.onEvent(AutocompleteEvent.LocationClick(it)) },
            onRecentLocationClick = { viewModel.onEvent(AutocompleteEvent.RecentLocationClick(it)) },
            onUserInput = { viewModel.onEvent(AutocompleteEvent.UserInput(it)) },
            onLocationPermissionUpdate = { viewModel.onEvent(AutocompleteEvent.PermissionUpdate(it)) },
            onLocationPermissionDenied = eventCallback(AutocompleteEvent.PermissionDenied),
            onLocationPermissionRequest = {},
            onCloseRationale = eventCallback(AutocompleteEvent.CloseRationale),
            onKeyboardSearch = eventCallback(AutocompleteEvent.KeyboardSearch),
            openAppSettings = ::openAppSettings,
            state = autocompleteStateMapper.map(state.value),
        )
    }

    /** Asks for the device's location; when it can't be had, the location settings are offered. */
    private fun requestNearby() {
        val activity = requireActivity()
        val locationHelper = LocationHelper()
        // Runs in the view's lifecycle scope, so the lookup is cancelled when the fragment's view
        // is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // Any exception from the location request is treated as no location.
            val location = try {
                locationHelper.requestCurrentLocation(activity)
            } catch (e: Exception) {
                null
            }
            // With no location, the location settings check runs before the event is sent.
            if (location == null) locationHelper.checkLocationSettings2(activity)
            // Sent even when the location is null; the view model does nothing for a null
            // location.
            viewModel.onEvent(AutocompleteEvent.Nearby(location))
        }
    }

    private fun openAppSettings() {
        // Opens this app's page in the system settings, named by its package.
        startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", requireContext().packageName, null)),
        )
    }
}
