/*
 * Holds the views of the date picker's tab frame, looked up once by id from a root view.
 */
package bindings

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.teldevo.R

/** The views of layout calendar_tabs_fragment, the date picker's frame. */
class CalendarTabsBinding private constructor(val root: View) {
    /**
     * requireViewById throws at bind time if an id is missing, instead of leaving a null field.
     */
    val ctfToolbar: Toolbar = root.requireViewById(R.id.ctfToolbar)
    val ctfTabs: TabLayout = root.requireViewById(R.id.ctfTabs)
    val pager: ViewPager2 = root.requireViewById(R.id.pager)
    val ctfApplyButton: AppCompatButton = root.requireViewById(R.id.ctfApplyButton)

    companion object {
        // This is the only way to build one, because the constructor is private.
        fun bind(view: View) = CalendarTabsBinding(view)
    }
}
