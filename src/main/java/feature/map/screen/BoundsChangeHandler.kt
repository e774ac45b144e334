/*
 * Wraps a bounds callback as a function object and passes each GeoBounds through unchanged.
 */
package feature.map.screen

import com.teldevo.shared.common.model.filters.GeoBounds

private class BoundsChangeHandler(
    private val onChange: (GeoBounds) -> Unit,
) : (GeoBounds) -> Unit {
    override fun invoke(it: GeoBounds) {
        onChange(it)
    }
}
