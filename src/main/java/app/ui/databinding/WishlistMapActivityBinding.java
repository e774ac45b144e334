/*
 * Finds the map, toolbar and offer list when the binding is constructed, and wires the toolbar's
 * navigation button to the view model handed to setVariable. No binding is ever pending, so the
 * base class skips executeBindings, and all wiring happens at once inside setVariable.
 */
package app.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.teldevo.R;
import com.teldevo.ui.screens.wishlistmap.WishListMapViewModel;
import com.teldevo.ui.views.HtgMapView;

/**
 * Data binding of layout wishlist_map_activity: the map, the toolbar and the list of offer cards;
 * the toolbar's close button closes the map through the view model.
 */
public class WishlistMapActivityBinding extends ViewDataBinding {
  @NonNull
  public final HtgMapView mapView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RecyclerView rvOffersList;

  public WishlistMapActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.mapView = root.findViewById(R.id.map_view);
    this.toolbar = root.findViewById(R.id.toolbar);
    this.rvOffersList = root.findViewById(R.id.rv_offers_list);
    setRootTag(root);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The variable id is not checked: any WishListMapViewModel is taken, whatever id it comes
    // with, while null or any other type is refused with false.
    if (!(variable instanceof WishListMapViewModel)) return false;
    WishListMapViewModel viewModel = (WishListMapViewModel) variable;
    // Each call replaces the previous navigation listener, so the most recently set view model
    // receives the click.
    toolbar.setNavigationOnClickListener(viewModel::onCloseClicked);
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
