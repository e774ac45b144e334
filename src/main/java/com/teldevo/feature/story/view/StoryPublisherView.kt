/*
 * Builds a horizontal row of logo then name in code. It keeps the last publisher and the compact
 * flag, so either setter re-runs the logo binding with the other's current value. The two setters
 * may therefore be called in any order. A later call to either one corrects what an earlier call
 * showed.
 */
package com.teldevo.feature.story.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.teldevo.feature.story.model.Publisher

/**
 * The publisher of a story: its logo and name. The compact form shows the name only, in a smaller
 * text.
 */
class StoryPublisherView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val logo = ImageView(context)
    private val name = TextView(context)
    private var compact = false
    private var publisher: Publisher? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // applyDimension turns 24dp into pixels for this screen's density; the gap after the logo
        // is a third of that, e.g. 72 px and 24 px at density 3.
        val logoSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics).toInt()
        addView(logo, LayoutParams(logoSize, logoSize).apply { marginEnd = logoSize / 3 })
        addView(name, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setCompact(compact: Boolean) {
        this.compact = compact
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (compact) 12f else 14f)
        bindLogo()
    }

    /** Shows [publisher]; null clears the view. */
    fun setPublisher(publisher: Publisher?) {
        this.publisher = publisher
        name.text = publisher?.name
        bindLogo()
    }

    private fun bindLogo() {
        val logoUrl = publisher?.logoUrl
        // A hidden logo also has its Glide request cleared, so a load started for an earlier
        // publisher cannot fill it later.
        if (compact || logoUrl.isNullOrBlank()) {
            Glide.with(this).clear(logo)
            logo.visibility = GONE
        } else {
            logo.visibility = VISIBLE
            Glide.with(this).load(logoUrl).into(logo)
        }
    }
}
