/*
 * Binds the contact form's checkbox item. Its root view is itself the checkbox, so both fields
 * hold the same CheckBox. inflate builds the layout without attaching it and adds it to the parent
 * only when asked and a parent exists. bind then casts the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.teldevo.R;

/**
 * View binding of layout contact_form_checkbox_item, the contact form's checkbox item: the field's checkbox.
 */
public final class CheckboxItemBinding implements ViewBinding {
  @NonNull
  private final android.widget.CheckBox rootView;

  @NonNull
  public final android.widget.CheckBox checkbox;

  private CheckboxItemBinding(@NonNull android.widget.CheckBox rootView, @NonNull android.widget.CheckBox checkbox) {
    this.rootView = rootView;
    this.checkbox = checkbox;
  }

  @Override
  @NonNull
  public android.widget.CheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckboxItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the inflater doesn't attach and returns the item's own root rather than the
    // parent. Attaching then happens at most once, just below.
    View root = inflater.inflate(R.layout.contact_form_checkbox_item, parent, false);
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckboxItemBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the given root isn't a CheckBox.
    return new CheckboxItemBinding((android.widget.CheckBox) rootView, (android.widget.CheckBox) rootView);
  }
}
