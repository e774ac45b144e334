package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/** Inflates [layout], adding it to [parent] when [attachToParent]; returns the layout's root. */
internal fun inflateLayout(inflater: LayoutInflater, @LayoutRes layout: Int, parent: ViewGroup?, attachToParent: Boolean): View {
    val root = inflater.inflate(layout, parent, false)
    if (attachToParent) parent?.addView(root)
    return root
}
