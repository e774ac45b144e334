/*
 * Abstract data binding of the paging loader row. Both inflate overloads end in
 * ViewDataBinding.inflateInternal with layout id_item, which creates the concrete binding for that
 * layout. The shorter overload uses the default binding component.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.lifecycle.LayoutIds;

/**
 * The paging loader row. Nothing in it is bound, so it has no fields or variables.
 */
public abstract class IdItemBinding extends ViewDataBinding {
  /**
   * Protected, so it is built only through subclasses such as IdItemBindingImpl.
   */
  protected IdItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public static IdItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static IdItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IdItemBinding>inflateInternal(inflater, LayoutIds.id_item, root, attachToRoot, component);
  }
}
