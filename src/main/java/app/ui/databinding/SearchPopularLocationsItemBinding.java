/*
 * An abstract binding for a popular-locations item layout that holds one RecyclerView. The
 * RecyclerView is available as a public field and through a getter. The static inflate methods
 * load LayoutIds.search_popular_locations_item and return the binding.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.lifecycle.LayoutIds;

public abstract class SearchPopularLocationsItemBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  protected SearchPopularLocationsItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  /** The destinations' list, under the name of its view in the layout. */
  @NonNull
  public RecyclerView getRvPopularLocations() {
    // Returns the same instance as the public recyclerView field, so either can be used.
    return recyclerView;
  }

  public static SearchPopularLocationsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component, which is null unless one was registered through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static SearchPopularLocationsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The root and attachToRoot arguments follow LayoutInflater rules, so with a null root the
    // view is not attached.
    return ViewDataBinding.<SearchPopularLocationsItemBinding>inflateInternal(inflater, LayoutIds.search_popular_locations_item, root, attachToRoot, component);
  }
}
