package app.views

import android.view.View

object ViewClickBinder {

    /** Runs [action] on each click on [view]. */
    @JvmStatic
    fun setOnClick(view: View, action: () -> Unit) {
        view.setOnClickListener { action() }
    }

    /** Hides [view] without keeping its space, and drops its click listener. */
    @JvmStatic
    fun hide(view: View) {
        view.setOnClickListener(null)
        view.visibility = View.GONE
    }
}
