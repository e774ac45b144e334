/*
 * Turns autocomplete open and close callbacks into performance metrics, building an autocomplete
 * event, marking it opened or closed and submitting its metric.
 */
package app.performance

import autocomplete.AutocompleteListener

class PerformanceListener(
    private val performance: Performance,
) : AutocompleteListener {

    override fun onOpened() {
        performance.submit(
            PerformanceEvents.autocomplete()
                .open()
                .toMetric()
        )
    }

    override fun onClosed() {
        performance.submit(
            PerformanceEvents.autocomplete()
                .close()
                .toMetric()
        )
    }
}
