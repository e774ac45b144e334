/*
 * Holds the preview card's text, image and label views for data-binding subclasses, along with an
 * Integer value field that subclasses manage through setValue.
 */
package app.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;

/**
 * Views of the preview card and its Integer value, which stays null until setValue runs.
 */
public abstract class PreviewCardBindingBase extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView textView;

  @NonNull
  public final AppCompatImageView pvwcImage;

  @NonNull
  public final MaterialTextView pvwcLabel;

  protected @Nullable Integer value;

  protected PreviewCardBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView textView, AppCompatImageView pvwcImage, MaterialTextView pvwcLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
    this.pvwcImage = pvwcImage;
    this.pvwcLabel = pvwcLabel;
  }

  /**
   * Each implementation decides how a null value is shown. This base class neither assigns the
   * field nor binds it.
   */
  public abstract void setValue(@Nullable Integer value);
}
