package views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import util.DimensionUtils

/**
 * A rounded filter pill: an icon, a label and, when positive, a count. Its activated state marks
 * a filter that is set.
 */
class PillButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val image = ImageView(context)
    private val label = TextView(context)
    private val amount = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        isClickable = true
        val padding = DimensionUtils.dpToPx(context, PADDING_DP)
        setPadding(padding, padding / 2, padding, padding / 2)
        addView(image)
        addView(label)
        addView(amount)
        label.setPadding(padding / 2, 0, 0, 0)
        amount.setPadding(padding / 2, 0, 0, 0)
        amount.visibility = GONE
    }

    fun setImage(@DrawableRes imageRes: Int) {
        image.setImageResource(imageRes)
    }

    fun setLabel(text: CharSequence?) {
        label.text = text
    }

    /** Shows [count] next to the label; zero or less hides it. */
    fun setAmount(count: Int) {
        amount.text = count.toString()
        amount.visibility = if (count > 0) VISIBLE else GONE
    }

    private companion object {
        const val PADDING_DP = 12
    }
}
