/*
 * Binds a root_click row, which adds no views of its own. Its shared row views come through the
 * InfoItemRowBinding constructor.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.lifecycle.LayoutIds;
import app.lifecycle.ViewIds;

/** Binding of layout root_click: a row tapped as a whole. */
public class RootClickBinding extends InfoItemRowBinding {
  public RootClickBinding(@NonNull View root) {
    super(root);
  }

  @NonNull
  public static RootClickBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Whatever view inflate returns becomes the row's root.
    return new RootClickBinding(inflater.inflate(LayoutIds.root_click, parent, attachToParent));
  }
}
