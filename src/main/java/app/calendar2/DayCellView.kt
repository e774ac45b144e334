package app.calendar2

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.squareup.timessquare.CalendarCellView
import com.squareup.timessquare.DayViewAdapter
import com.teldevo.R

/** A calendar day: its number, and under it the dot the decorators show on some days. */
class DayCellView : DayViewAdapter {
    override fun makeCellView(parent: CalendarCellView) {
        val context = parent.context
        val day = TextView(context).apply { gravity = Gravity.CENTER }
        parent.addView(day, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        val size = (6 * context.resources.displayMetrics.density).toInt()
        val dot = ImageView(context).apply {
            id = R.id.iv_dot
            setImageDrawable(GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(0xFF2E7D32.toInt()) })
            visibility = View.INVISIBLE
        }
        parent.addView(dot, FrameLayout.LayoutParams(size, size, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL).apply { bottomMargin = size / 2 })
        parent.dayOfMonthTextView = day
    }
}
