/*
 * Holds the four header views of the address form so a concrete subclass can fill them in once; it
 * declares no variables or bind logic, so the fields never change after construction.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the address form header. No variables are declared.
 */
public abstract class AddressFormBindingBase extends ViewDataBinding {
  @NonNull
  public final ImageView adrfBack;

  @NonNull
  public final AppCompatButton adrfButtonClose;

  @NonNull
  public final TextView adrfTip;

  @NonNull
  public final TextView adrfTitle;

  /**
   * The subclass finds the views and passes them in; the binding component and local field count
   * go straight to ViewDataBinding.
   */
  protected AddressFormBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView adrfBack, AppCompatButton adrfButtonClose, TextView adrfTip, TextView adrfTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adrfBack = adrfBack;
    this.adrfButtonClose = adrfButtonClose;
    this.adrfTip = adrfTip;
    this.adrfTitle = adrfTitle;
  }
}
