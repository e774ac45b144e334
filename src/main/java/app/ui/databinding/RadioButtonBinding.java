/*
 * An abstract binding that holds one radio button, which is passed in by the constructor, and
 * declares no variables or inflate helpers.
 */
package app.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.ViewDataBinding;

public abstract class RadioButtonBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatRadioButton radioButton;

  protected RadioButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatRadioButton radioView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.radioButton = radioView;
  }
}
