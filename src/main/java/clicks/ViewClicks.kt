package clicks

import android.view.View

/** Runs [onClick] on each tap of this view, replacing any click listener it had. */
fun View.bind(onClick: () -> Unit) {
    setOnClickListener { onClick() }
}
