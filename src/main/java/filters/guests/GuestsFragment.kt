/*
 * Renders the guests picker in Compose from the view model's state and turns each tap into an
 * event for it. Counters only report a step of minus or plus one. The view model applies the step
 * within its limits, and the new state recomposes the screen. Apply stays disabled, with a hint
 * shown, until every child has an age.
 */
package filters.guests

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.fragments.MviComposeFragment
import app.resources.StringResources
import app.savedstate.BaseMviViewModel
import app.services.ViewModelFactoryRegistry
import filters.guests.GuestsViewModel.GuestsEvent

/** The guests picker, opened by [GuestsRoute]. */
class GuestsFragment : MviComposeFragment<ViewModelFactoryRegistry>() {

    override val viewModel: GuestsViewModel by lazyViewModel(GuestsViewModel::class)

    @Composable
    override fun content() {
        // Collecting the state flow makes this content recompose on each new Guests value.
        val guests = viewModel.stateFlow.collectAsState().value
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Back is sent to the view model as the generic BackPressed event instead of being
                // handled here.
                TextButton(onClick = eventCallback(BaseMviViewModel.Events.BackPressed)) { Text("←") }
                Text(stringResource(StringResources.app_guests_title), fontSize = 20.sp, fontWeight = FontWeight.Bold)
            }
            Counter(stringResource(StringResources.app_guests_adults), guests.adults.toString()) { viewModel.onEvent(GuestsEvent.Adults(it)) }
            // The children counter shows the length of the age list; its plus step adds a child
            // without an age.
            Counter(stringResource(StringResources.app_guests_children), guests.childrenAges.size.toString()) {
                viewModel.onEvent(GuestsEvent.Children(it))
            }
            // One age counter per child, labelled from 1; an age not chosen yet shows as "?".
            guests.childrenAges.forEachIndexed { child, age ->
                Counter(stringResource(StringResources.app_guests_child_age, child + 1), age?.toString() ?: "?") {
                    // The index is zero-based, so the second child's counter sends ChildAge(1,
                    // step).
                    viewModel.onEvent(GuestsEvent.ChildAge(child, it))
                }
            }
            Counter(stringResource(StringResources.app_guests_pets), guests.pets.toString()) { viewModel.onEvent(GuestsEvent.Pets(it)) }
            // The hint appears only while some child has no age, matching the disabled Apply
            // button below.
            if (!guests.canApply) Text(stringResource(StringResources.app_guests_choose_ages))
            Button(
                onClick = eventCallback(GuestsEvent.Apply),
                enabled = guests.canApply,
                modifier = Modifier.fillMaxWidth(),
            ) { Text(stringResource(StringResources.app_guests_apply)) }
        }
    }

    /** A count with its label and the buttons that take one off or add one. */
    @Composable
    private fun Counter(label: String, value: String, onChange: (Int) -> Unit) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(label, Modifier.weight(1f))
            // Sends -1 or +1; the counter keeps no count of its own and sets no bounds.
            TextButton(onClick = { onChange(-1) }) { Text("−") }
            Text(value)
            TextButton(onClick = { onChange(1) }) { Text("+") }
        }
    }
}
