package app.calendar.databinding

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.timessquare.CalendarView
import com.teldevo.R

/** The views of layout calendar_activity, the date picker's calendar tab. */
class CalendarBinding private constructor(val root: View) {
    val saturdayHint: TextView = root.requireViewById(R.id.saturdayHint)
    val divider: View = root.requireViewById(R.id.divider)
    val calendar: CalendarView = root.requireViewById(R.id.calendar)
    val bottomSheet = BottomSheet(root.requireViewById<View>(R.id.bottomSheet))

    /** The sheet of the extra days around the stay. */
    class BottomSheet(val root: View) {
        val pillRecycler: RecyclerView = root.requireViewById(R.id.pillRecycler)
    }

    companion object {
        fun bind(view: View) = CalendarBinding(view)
    }
}
