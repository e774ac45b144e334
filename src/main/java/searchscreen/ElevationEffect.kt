/*
 * Collects the elevated flag into an ElevationCollector; run does not return normally, since
 * collecting a StateFlow never completes, and ends only when its coroutine is cancelled.
 */
package searchscreen

import databinding.SearchFragmentBinding
import kotlinx.coroutines.flow.StateFlow

internal class ElevationEffect(
    private val flow: StateFlow<Boolean>,
    private val binding: SearchFragmentBinding,
    private val elevation: Float,
) {
    suspend fun run() {
        flow.collect(ElevationCollector(binding, elevation))
    }
}
