/*
 * Wraps an inflated empty_state layout and exposes its icon, message and button as fields. inflate
 * builds the view tree and hands its root to bind. bind looks the three children up by id once and
 * stores them, so callers read the fields instead of searching the tree again.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.teldevo.R;

/**
 * View binding of layout empty_state: an icon, a message and an action button.
 */
public final class EmptyStateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView message;

  @NonNull
  public final Button button;

  /**
   * Private, so instances come only from inflate or bind.
   */
  private EmptyStateBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView message, @NonNull Button button) {
    this.rootView = rootView;
    this.icon = icon;
    this.message = message;
    this.button = button;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyStateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent supply the root's layout params. The
    // root is added to parent below, and only when a parent is given.
    View root = inflater.inflate(R.layout.empty_state, parent, false);
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyStateBinding bind(@NonNull View rootView) {
    // The root must be a LinearLayout, or the cast throws ClassCastException. Each child is found
    // by id under that root.
    return new EmptyStateBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.icon),
        rootView.findViewById(R.id.message),
        rootView.findViewById(R.id.button));
  }
}
