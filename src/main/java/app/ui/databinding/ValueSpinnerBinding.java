/*
 * An abstract binding for a value spinner layout that holds a ContentWrappingSpinner and a title
 * text. The static inflate methods load LayoutIds.view_value_spinner and return the binding.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.teldevo.ui.views.controls.ContentWrappingSpinner;

import app.lifecycle.LayoutIds;

public abstract class ValueSpinnerBinding extends ViewDataBinding {
  @NonNull
  public final ContentWrappingSpinner spinner;

  @NonNull
  public final AppCompatTextView titleText;

  protected ValueSpinnerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ContentWrappingSpinner spinnerView, AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.spinner = spinnerView;
    this.titleText = titleText;
  }

  public static ValueSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component, which is null unless one was registered through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ValueSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a null root and attachToRoot set to true, LayoutInflater returns the view without
    // attaching it.
    return ViewDataBinding.<ValueSpinnerBinding>inflateInternal(inflater, LayoutIds.view_value_spinner, root, attachToRoot, component);
  }
}
