/*
 * Forwards each result emitted by the activity result controller to
 * SearchFragment.onActivityResult, split into request code, result code and intent data.
 */
package searchscreen

import app.navigation.ActivityResultController
import kotlinx.coroutines.flow.FlowCollector

internal class ActivityResultCollector(
    private val fragment: SearchFragment,
) : FlowCollector<ActivityResultController.ActivityResult> {
    override suspend fun emit(value: ActivityResultController.ActivityResult) {
        fragment.onActivityResult(value.requestCode, value.resultCode, value.data)
    }
}
