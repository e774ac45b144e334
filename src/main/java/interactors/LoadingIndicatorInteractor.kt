package interactors

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.lifecycle.LayoutIds
import javax.inject.Inject

/**
 * Full-screen loading overlay added on top of a screen's content. It starts hidden.
 */
class LoadingIndicatorInteractor @Inject constructor() {

    private var indicator: View? = null

    /**
     * Adds the overlay as the last child of [container], replacing any earlier one.
     */
    fun attach(container: ViewGroup, inflater: LayoutInflater) {
        reset()
        val view = inflater.inflate(LayoutIds.loading_indicator, container, false)
        view.visibility = View.GONE
        container.addView(view)
        indicator = view
    }

    /**
     * Does nothing while no overlay is attached.
     */
    fun setLoading(loading: Boolean) {
        indicator?.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /**
     * Removes the overlay from its parent and forgets it.
     */
    fun reset() {
        indicator?.let { (it.parent as? ViewGroup)?.removeView(it) }
        indicator = null
    }
}
