/*
 * Wraps an inflated contact form radio item whose root is itself the radio group, exposing that
 * one view both as the root and as cfriLayout. inflate creates a new one and bind wraps an
 * existing view.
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
 * View binding of layout contact_form_radio_item, the contact form's radio item: one button per option.
 */
public final class RadioGroupBinding implements ViewBinding {
  @NonNull
  private final android.widget.RadioGroup rootView;

  @NonNull
  public final android.widget.RadioGroup cfriLayout;

  private RadioGroupBinding(@NonNull android.widget.RadioGroup rootView, @NonNull android.widget.RadioGroup cfriLayout) {
    this.rootView = rootView;
    this.cfriLayout = cfriLayout;
  }

  @Override
  @NonNull
  public android.widget.RadioGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still gives the root its layout params from parent. The
    // view is then added by hand only when asked and when parent exists.
    View root = inflater.inflate(R.layout.contact_form_radio_item, parent, false);
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadioGroupBinding bind(@NonNull View rootView) {
    // The root is cast to RadioGroup for both fields, so a root of any other type throws
    // ClassCastException.
    return new RadioGroupBinding((android.widget.RadioGroup) rootView, (android.widget.RadioGroup) rootView);
  }
}
