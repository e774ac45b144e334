package view

import android.view.View

/**
 * Runs [action] with the view each time it is clicked.
 */
fun View.setOnClickAction(action: (View) -> Unit) {
    setOnClickListener { action(it) }
}
