/*
 * Extension helpers for detail views. One loads an image's medium size with Glide, center-cropped.
 * The other writes a string resource label followed by a bold value. Each public function only
 * forwards to a private one.
 */
package app.ui.recycler

import android.graphics.Typeface
import android.text.style.StyleSpan
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import com.bumptech.glide.Glide
import com.teldevo.shared.common.model.Image
import text.StyledTextBuilder

fun ImageView.loadImage(image: Image) {
    this.loadImageInternal(image)
}

fun TextView.setLabeledText(
    @StringRes labelRes: Int,
    text: String?,
) {
    this.setLabeledTextInternal(labelRes, text)
}

private fun ImageView.loadImageInternal(image: Image) {
    Glide.with(this).load(image.medium).centerCrop().into(this)
}

private fun TextView.setLabeledTextInternal(
    @StringRes labelRes: Int,
    text: String?,
) {
    // Null or blank text leaves the view with whatever text it already had.
    if (!text.isNullOrBlank()) {
        val builder = StyledTextBuilder()
        builder.append(getContext().getString(labelRes))
        builder.append(" ")
        // The result is the label, one space, then the value in bold.
        builder.append(text, StyleSpan(Typeface.BOLD))
        setText(builder.build())
    }
}
