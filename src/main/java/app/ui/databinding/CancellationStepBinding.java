/*
 * Holds the four views of one cancellation timeline step, which a concrete subclass hands in. Its
 * inflate methods return that concrete binding through the data binding library. With no
 * variables, the caller sets each step's date, text and icons directly.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.lifecycle.LayoutIds;

/**
 * One step of the cancellation timeline: its circle and connecting line icons, date and text.
 * No variables are declared.
 */
public abstract class CancellationStepBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView cdiStepCircle;

  @NonNull
  public final AppCompatImageView cdiStepLine;

  @NonNull
  public final AppCompatTextView date;

  @NonNull
  public final AppCompatTextView text;

  /**
   * The views arrive already found, in the order circle, line, date, text. Swapping the two image
   * views or the two text views compiles but binds the wrong view.
   */
  protected CancellationStepBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView cdiStepCircle, AppCompatImageView cdiStepLine, AppCompatTextView date,
      AppCompatTextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cdiStepCircle = cdiStepCircle;
    this.cdiStepLine = cdiStepLine;
    this.date = date;
    this.text = text;
  }

  public static CancellationStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Without a component argument, DataBindingUtil's default component is used.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static CancellationStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The generic return is an unchecked cast, so the binding made for cancellation_step must
    // extend this class or the caller gets a ClassCastException.
    return ViewDataBinding.<CancellationStepBinding>inflateInternal(inflater, LayoutIds.cancellation_step, root, attachToRoot, component);
  }
}
