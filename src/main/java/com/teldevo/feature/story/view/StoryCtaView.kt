package com.teldevo.feature.story.view

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatButton
import com.teldevo.feature.story.model.Cta

/**
 * The call to action of a story element, labelled with the cta's title. It is hidden when there is
 * no cta, the cta has no url, or the cta is of the kind shown without a button.
 */
class StoryCtaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.borderlessButtonStyle,
) : AppCompatButton(context, attrs, defStyleAttr) {

    private var cta: Cta? = null

    fun setCta(cta: Cta?) {
        this.cta = cta
        text = cta?.title
        val shown = cta != null && cta.type != Cta.Type.WITHOUT_BUTTON && !cta.url.isNullOrBlank()
        visibility = if (shown) VISIBLE else GONE
    }

    /** [listener] receives the url of the cta shown when the button is tapped. */
    fun setOnCtaClickListener(listener: (String) -> Unit) {
        setOnClickListener {
            val url = cta?.url
            if (!url.isNullOrBlank()) listener(url)
        }
    }

    /** Colours the label with [color], a resolved colour value. */
    fun setColorResource(@ColorInt color: Int) {
        setTextColor(color)
    }
}
