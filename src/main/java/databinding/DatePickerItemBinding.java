/*
 * Binds the contact form's date picker item, a FrameLayout root holding one ContactFormInputView
 * found by id. inflate builds the layout detached and adds it to the parent only when asked and a
 * parent is given. It then passes the root to bind.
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
 * View binding of layout contact_form_date_picker_item, the contact form's date picker item: a field whose day is picked.
 */
public final class DatePickerItemBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final feature.contactform.ContactFormInputView inputField;

  private DatePickerItemBinding(@NonNull android.widget.FrameLayout rootView, @NonNull feature.contactform.ContactFormInputView inputField) {
    this.rootView = rootView;
    this.inputField = inputField;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DatePickerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the inflater returns the item's own root instead of the parent, and bind then
    // casts that root to FrameLayout.
    View root = inflater.inflate(R.layout.contact_form_date_picker_item, parent, false);
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DatePickerItemBinding bind(@NonNull View rootView) {
    // A root that isn't a FrameLayout throws ClassCastException. If input_field is missing,
    // findViewById gives null for the field.
    return new DatePickerItemBinding((android.widget.FrameLayout) rootView, rootView.findViewById(R.id.input_field));
  }
}
