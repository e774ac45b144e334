/*
 * Wraps one radio button found under a row's root so that an adapter can set its label and checked
 * state. The root given to bind is not kept, and getRoot hands back the radio button itself.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.RadioButton;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.lifecycle.ViewIds;

/** Binding of layout single_selection_item: one choice of a single-choice list, a radio button with its label. */
public final class SingleSelectionItemBinding implements ViewBinding {
  @NonNull
  public final RadioButton radioButton;

  private SingleSelectionItemBinding(@NonNull RadioButton radioButton) {
    this.radioButton = radioButton;
  }

  @NonNull
  public static SingleSelectionItemBinding bind(@NonNull View root) {
    return new SingleSelectionItemBinding(root.findViewById(ViewIds.radio_button));
  }

  public void setLabel(String label) {
    radioButton.setText(label);
  }

  public void setChecked(boolean checked) {
    // Clearing the listener first keeps this programmatic change from reaching an earlier
    // listener. The listener stays cleared afterwards, so a caller that wants callbacks must set
    // one after this call.
    radioButton.setOnCheckedChangeListener(null);
    radioButton.setChecked(checked);
  }

  @Override
  @NonNull
  public View getRoot() {
    return radioButton;
  }
}
