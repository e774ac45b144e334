/*
 * Holds the settings prompt's button, image and description for data-binding subclasses, which
 * look the views up and pass them to the protected constructor.
 */
package app.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the "open settings" prompt: image, description and button. No variables are declared.
 */
public abstract class OpenSettingsBindingBase extends ViewDataBinding {
  @NonNull
  public final AppCompatButton bOpenSettings;

  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final AppCompatTextView tvDescription;

  protected OpenSettingsBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton bOpenSettings, AppCompatImageView ivImage, AppCompatTextView tvDescription) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bOpenSettings = bOpenSettings;
    this.ivImage = ivImage;
    this.tvDescription = tvDescription;
  }
}
