/*
 * A linear layout that inflates the pill layout into itself and passes its label and activated
 * state on to the inflated views.
 */
package app.calendar.picker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.databinding.PillLayoutBinding

class PillView(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {
    private val binding: PillLayoutBinding = PillLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Forwards to the inflated root instead of calling super.
     */
    override fun setActivated(activated: Boolean) {
        binding.root.isActivated = activated
    }

    fun setLabel(label: String?) {
        binding.label.text = label
    }
}
