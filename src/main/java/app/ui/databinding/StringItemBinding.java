/*
 * Inflates a row whose root is itself the TextView and wraps it, so text and getRoot are the same
 * view.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.lifecycle.LayoutIds;

/** Binding of layout string_item: a row of plain text. */
public final class StringItemBinding implements ViewBinding {
  @NonNull
  public final TextView text;

  private StringItemBinding(@NonNull TextView text) {
    this.text = text;
  }

  @NonNull
  public static StringItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root the parent's layout params.
    // The root is added by hand only when asked and a parent exists, so a null parent never
    // attaches.
    View root = inflater.inflate(LayoutIds.string_item, parent, false);
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    // The layout's root must be a TextView, or this cast throws ClassCastException.
    return new StringItemBinding((TextView) root);
  }

  @Override
  @NonNull
  public View getRoot() {
    return text;
  }
}
