/*
 * Sets the app bar's elevation to the given value while the received flag is true, and to zero
 * when it is false.
 */
package searchscreen

import databinding.SearchFragmentBinding
import kotlinx.coroutines.flow.FlowCollector

internal class ElevationCollector(
    private val binding: SearchFragmentBinding,
    private val elevation: Float,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        binding.appBarLayout.elevation = if (value) elevation else 0f
    }
}
