// Stands in for androidx.databinding:databinding-adapters (not served): only the setters called here.
package androidx.databinding.adapters;

import android.view.View;

/**
 * Sets the rounded start or end padding and keeps the other three sides.
 */
public class ViewBindingAdapter {
    public static void setPaddingStart(View view, float paddingStart) {
        view.setPaddingRelative(Math.round(paddingStart), view.getPaddingTop(), view.getPaddingEnd(), view.getPaddingBottom());
    }

    public static void setPaddingEnd(View view, float paddingEnd) {
        view.setPaddingRelative(view.getPaddingStart(), view.getPaddingTop(), Math.round(paddingEnd), view.getPaddingBottom());
    }
}
