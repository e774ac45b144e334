/*
 * An abstract binding for a settings row with a title, a subtitle, a value text and a switch, all
 * held in public fields. It declares no variables or inflate helpers.
 */
package app.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class SettingsRowBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final SwitchCompat toggle;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView valueText;

  /**
   * The switch comes last among the parameters, while in the field list it is declared before the
   * titles.
   */
  protected SettingsRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rowRoot, AppCompatTextView subtitle, AppCompatTextView title,
      AppCompatTextView value, SwitchCompat switchCompat) {
    super(_bindingComponent, _root, _localFieldCount);
    // The row's ConstraintLayout is stored in a field named root, which is separate from the base
    // class's getRoot.
    this.root = rowRoot;
    this.subtitleText = subtitle;
    this.titleText = title;
    this.valueText = value;
    this.toggle = switchCompat;
  }
}
