package app.ui.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the dropdown: its title and label, the frame holding the content with its placeholder,
 * and the action button. No variables are declared.
 */
public abstract class DropdownViewBindingBase extends ViewDataBinding {
  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView ddvContentPlaceholder;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final AppCompatTextView titleText;

  protected DropdownViewBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      TextView labelText, TextView ddvContentPlaceholder, FrameLayout contentFrame,
      AppCompatButton actionButton, AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.labelText = labelText;
    this.ddvContentPlaceholder = ddvContentPlaceholder;
    this.contentFrame = contentFrame;
    this.actionButton = actionButton;
    this.titleText = titleText;
  }
}
