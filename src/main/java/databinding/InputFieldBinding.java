/*
 * Wraps the contact form input item layout and exposes its one input view. inflate builds the tree
 * and passes the root to bind, which finds the input by id and stores it with the root.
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
 * View binding of layout contact_form_input_item, the contact form's input item: one text field.
 */
public final class InputFieldBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final feature.contactform.ContactFormInputView inputField;

  private InputFieldBinding(@NonNull android.widget.FrameLayout rootView, @NonNull feature.contactform.ContactFormInputView inputField) {
    this.rootView = rootView;
    this.inputField = inputField;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputFieldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent set the root's layout params. The root
    // is added to parent below only when both a parent and attachToParent are given.
    View root = inflater.inflate(R.layout.contact_form_input_item, parent, false);
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputFieldBinding bind(@NonNull View rootView) {
    // The root must be a FrameLayout, or the cast throws ClassCastException.
    return new InputFieldBinding((android.widget.FrameLayout) rootView, rootView.findViewById(R.id.input_field));
  }
}
