/*
 * Wraps the contact form message item layout. bind stores the root twice, as the root and as
 * messageContainer, so both fields name the same LinearLayout.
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
 * View binding of layout contact_form_message_item, the contact form's message item: one text per paragraph of a message.
 */
public final class MessageBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.LinearLayout messageContainer;

  private MessageBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.LinearLayout messageContainer) {
    this.rootView = rootView;
    this.messageContainer = messageContainer;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent set the layout params. The root is added
    // below only when a parent is given and attachToParent is true.
    View root = inflater.inflate(R.layout.contact_form_message_item, parent, false);
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageBinding bind(@NonNull View rootView) {
    // The root itself is the container, so no child lookup happens. A root that isn't a
    // LinearLayout makes the cast throw ClassCastException.
    return new MessageBinding((android.widget.LinearLayout) rootView, (android.widget.LinearLayout) rootView);
  }
}
