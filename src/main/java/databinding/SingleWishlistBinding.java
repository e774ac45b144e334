/*
 * Keeps the wish list screen's toolbar title in step with the view model's observable title.
 * Instead of registering local fields, it adds its own callback to the title when a model is set
 * and moves that callback when the model is swapped. Each title change invalidates the binding,
 * and executeBindings copies the title to the toolbar. The other views are only found once and
 * exposed.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.teldevo.ui.screens.wishlist.SingleWishListViewModel;

import app.lifecycle.ViewIds;
import views.PillButton;

/**
 * Data binding of layout single_wishlist_fragment: the offers of one wish list with pull to
 * refresh, and the map, dates, guests and compare pills above them. The toolbar shows the view
 * model's title; the fragment fills the other views.
 */
public class SingleWishlistBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final PillButton swfPillMap;

  @NonNull
  public final PillButton swfPillDates;

  @NonNull
  public final PillButton swfPillGuests;

  @NonNull
  public final PillButton swfPillCompare;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final RecyclerView rvItemsList;

  @Nullable
  private SingleWishListViewModel viewModel;

  /**
   * Starts true without a rebind request, so the first executePendingBindings call still binds.
   */
  private boolean dirty = true;

  /**
   * A single instance, so the same callback object can later be removed from an old model's title.
   */
  private final Observable.OnPropertyChangedCallback titleCallback = new Observable.OnPropertyChangedCallback() {
    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
      invalidateAll();
    }
  };

  public SingleWishlistBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Zero local fields, since the title is watched through titleCallback rather than
    // updateRegistration.
    super(bindingComponent, root, 0);
    this.appBarLayout = root.findViewById(ViewIds.app_bar_layout);
    this.toolbar = root.findViewById(ViewIds.toolbar);
    this.swfPillMap = root.findViewById(ViewIds.swf_pill_map);
    this.swfPillDates = root.findViewById(ViewIds.swf_pill_dates);
    this.swfPillGuests = root.findViewById(ViewIds.swf_pill_guests);
    this.swfPillCompare = root.findViewById(ViewIds.swf_pill_compare);
    this.swipeRefresh = root.findViewById(ViewIds.swipe_refresh);
    this.rvItemsList = root.findViewById(ViewIds.rv_items_list);
    setRootTag(root);
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirty = true;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return dirty;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (variableId != 60) {
      return false;
    }
    // The callback is taken off the previous model first. Without this, the old model's title
    // changes would keep rebinding this screen.
    if (viewModel != null) {
      viewModel.title.removeOnPropertyChangedCallback(titleCallback);
    }
    // Setting null drops the model and leaves nothing watched. A value of another type throws
    // ClassCastException.
    viewModel = (SingleWishListViewModel) variable;
    if (viewModel != null) {
      viewModel.title.addOnPropertyChangedCallback(titleCallback);
    }
    invalidateAll();
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      dirty = false;
    }
    // A null model or a null title leaves the toolbar's current title unchanged.
    if (viewModel != null && viewModel.title.get() != null) {
      toolbar.setTitle(viewModel.title.get());
    }
  }
}
