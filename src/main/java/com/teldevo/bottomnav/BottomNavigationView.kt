/*
 * A horizontal tab bar in which tapping a child view selects it. Every selection goes through the
 * currentItemPosition setter, which checks the index, updates isSelected on each child and
 * notifies onTabSelectedListener. The selected position is written into SavedState and reapplied
 * on restore.
 */
package com.teldevo.bottomnav

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.children
import com.teldevo.logging.AppErrorCategory
import app.errors.logging.logException
import kotlinx.parcelize.Parcelize
import view.setOnClickAction

class BottomNavigationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var onTabSelectedListener: ((position: Int) -> Unit)? = null

    var currentItemPosition: Int = 0
        set(value) {
            // An out-of-range value is logged and ignored, so the old position stays. For example,
            // with 3 children, setting 5 leaves the selection unchanged. A valid value that equals
            // the current one still notifies the listener.
            if (children.toList().getOrNull(value) == null) {
                logException(
                    IllegalStateException("Trying to select illegal bottom navigation position: $value"),
                    AppErrorCategory.navigationCategory()
                )
                return
            }

            children.forEachIndexed { index, view ->
                view.isSelected = index == value
            }

            field = value
            onTabSelectedListener?.invoke(value)
        }

    init {
        orientation = HORIZONTAL
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        // Width 0 with weight 1 makes children added without their own layout params share the
        // width equally.
        return LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)
        child.setOnClickAction {
            // The index is looked up at click time, so it follows any earlier children being added
            // or removed.
            currentItemPosition = children.indexOf(child)
        }
    }

    override fun onRestoreInstanceState(bundleState: Parcelable?) {
        if (bundleState !is SavedState) {
            super.onRestoreInstanceState(bundleState)
            return
        }

        super.onRestoreInstanceState(bundleState.superState)
        // Only a changed position is reassigned, so restoring the same tab does not notify the
        // listener again.
        if (currentItemPosition != bundleState.selectedPosition) {
            currentItemPosition = bundleState.selectedPosition
        }
    }

    override fun onSaveInstanceState(): Parcelable {
        return SavedState(super.onSaveInstanceState(), currentItemPosition)
    }

    @Parcelize
    class SavedState(
        private val parentState: Parcelable?,
        val selectedPosition: Int
    ) : BaseSavedState(parentState)
}
