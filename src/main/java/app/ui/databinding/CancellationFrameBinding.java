/*
 * Gives a typed entry point for inflating the cancellation frame layout. The class is abstract, so
 * the object inflate returns is the concrete binding the data binding library produces for that
 * layout.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.lifecycle.LayoutIds;

/**
 * The fixed cancellation frame row. It has no child views or variables of its own.
 */
public abstract class CancellationFrameBinding extends ViewDataBinding {
  protected CancellationFrameBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public static CancellationFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The short overload uses DataBindingUtil's default component, which stays null unless one was
    // set for the whole app.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static CancellationFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CancellationFrameBinding>inflateInternal(inflater, LayoutIds.cancellation_frame, root, attachToRoot, component);
  }
}
