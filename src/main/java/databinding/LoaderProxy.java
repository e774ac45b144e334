/*
 * Wraps the contact form select item layout and exposes its input view as inputField. inflate
 * builds the tree and passes the root to bind, which finds the view with id input_field and stores
 * it with the root.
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
 * View binding of layout contact_form_select_item, the contact form's select item: a field whose value is picked from a menu.
 */
public final class LoaderProxy implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final feature.contactform.ContactFormInputView inputField;

  private LoaderProxy(@NonNull android.widget.FrameLayout rootView, @NonNull feature.contactform.ContactFormInputView inputField) {
    this.rootView = rootView;
    this.inputField = inputField;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoaderProxy inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent set the layout params. The root is added
    // below only when a parent is given and attachToParent is true.
    View root = inflater.inflate(R.layout.contact_form_select_item, parent, false);
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoaderProxy bind(@NonNull View rootView) {
    // The root must be a FrameLayout, or the cast throws ClassCastException.
    return new LoaderProxy((android.widget.FrameLayout) rootView, rootView.findViewById(R.id.input_field));
  }
}
