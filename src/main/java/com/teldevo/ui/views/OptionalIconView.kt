package com.teldevo.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible

/** An icon named by the server (e.g. "pool" for ic_pool); hidden when there is none or the app has no such icon. */
class OptionalIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    @Suppress("DiscouragedApi")
    fun setOptionalIconByName(name: String?) {
        val id = name?.let { resources.getIdentifier("ic_$it", "drawable", context.packageName) } ?: 0
        isVisible = id != 0
        if (id != 0) setImageResource(id)
    }
}
