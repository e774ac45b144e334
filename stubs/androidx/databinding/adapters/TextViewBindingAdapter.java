// Stands in for androidx.databinding:databinding-adapters (not served): only the setter called here.
package androidx.databinding.adapters;

import android.widget.TextView;

public class TextViewBindingAdapter {
    /** Sets the text unless it is equal to the current one, so the cursor is not reset. */
    public static void setText(TextView view, CharSequence text) {
        final CharSequence oldText = view.getText();
        if (text == oldText || (text == null && oldText.length() == 0)) {
            return;
        }
        if (text != null && text.equals(oldText)) {
            return;
        }
        view.setText(text);
    }
}
