/*
 * Wraps an inflated item_click row so callers reach its select button as a typed field. The row's
 * other views come through the InfoItemRowBinding constructor, which gets the same root.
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

/** Binding of layout item_click: a row with a select button. */
public class ItemClickBinding extends InfoItemRowBinding {
  @NonNull
  public final Button bSelect;

  public ItemClickBinding(@NonNull View root) {
    super(root);
    // findViewById returns null for an id the layout lacks, so the @NonNull on bSelect holds only
    // while item_click contains this id.
    this.bSelect = root.findViewById(ViewIds.bSelect);
  }

  @NonNull
  public static ItemClickBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    return new ItemClickBinding(inflater.inflate(LayoutIds.item_click, parent, attachToParent));
  }
}
