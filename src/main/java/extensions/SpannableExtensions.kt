package extensions

import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan

/** Appends [drawable] (with its bounds set) as an image in the text. */
fun SpannableStringBuilder.appendDrawable(drawable: Drawable): SpannableStringBuilder {
    val start = length
    append(" ")
    setSpan(ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}
