package searchscreen

import activityresult.ActivityResultController
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards each controller result to the fragment's onActivityResult.
 */
internal class ActivityResultCollector(
    private val fragment: SearchFragment,
) : FlowCollector<ActivityResultController.Result> {
    override suspend fun emit(value: ActivityResultController.Result) {
        fragment.onActivityResult(value.requestCode, value.resultCode, value.data)
    }
}
