/*
 * Adds the change-value button to the row views InfoItemRowBinding already finds; inflate builds
 * the binding from the counter_item layout.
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

/** Binding of layout counter_item: a row with a button that changes its value. */
public class CounterItemBinding extends InfoItemRowBinding {
  @NonNull
  public final Button bChangeValue;

  public CounterItemBinding(@NonNull View root) {
    super(root);
    // The super constructor runs first, so the inherited row views are already set when the button
    // is looked up.
    this.bChangeValue = root.findViewById(ViewIds.bChangeValue);
  }

  @NonNull
  public static CounterItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    return new CounterItemBinding(inflater.inflate(LayoutIds.counter_item, parent, attachToParent));
  }
}
