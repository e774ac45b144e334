/*
 * Keeps the wish list screen in step with a PelriRelViewModel's loading, refreshing, hasItems and
 * error observables. setViewModel moves one shared callback from the old model's four observables
 * to the new model's, and routes retry clicks to the model. Every change calls invalidateAll,
 * which marks the binding dirty and requests a rebind. executeBindings then clears the flag and
 * sets the refresh spinner, the error view and its text, and the empty text from the current
 * values.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.teldevo.shared.common.errors.exceptions.LocalizedException;
import com.teldevo.ui.screens.pelrirel.PelriRelViewModel;

import android.widget.TextView;

import app.lifecycle.ViewIds;
import views.RevealRecyclerView;

/**
 * Data binding of layout multi_wishlist_fragment: the list of wish lists with pull to refresh, an
 * empty text and an error view with a retry button, all following the view model's state.
 */
public class MultiWishlistFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final RevealRecyclerView recyclerView;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final View errorContainer;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final View retryButton;

  /**
   * Held so the next setViewModel can take the callback off this model's observables.
   */
  @Nullable
  private PelriRelViewModel viewModel;

  /**
   * Pending-rebind flag, guarded by synchronized (this). It starts true so the binding reports
   * pending before its first executeBindings.
   */
  private boolean dirty = true;

  /**
   * One shared instance is registered on four observables, so setViewModel can remove the same
   * object. Any change rebinds everything.
   */
  private final Observable.OnPropertyChangedCallback stateCallback = new Observable.OnPropertyChangedCallback() {
    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
      invalidateAll();
    }
  };

  public MultiWishlistFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.appBar = root.findViewById(ViewIds.app_bar);
    this.toolbar = root.findViewById(ViewIds.toolbar);
    this.swipeRefreshLayout = root.findViewById(ViewIds.swipe_refresh_layout);
    this.recyclerView = root.findViewById(ViewIds.recycler_view);
    this.emptyText = root.findViewById(ViewIds.empty_text);
    this.errorContainer = root.findViewById(ViewIds.error_container);
    this.errorText = root.findViewById(ViewIds.error_text);
    this.retryButton = root.findViewById(ViewIds.retry_button);
    setRootTag(root);
    // Requests a rebind right away. With no model set yet, executeBindings returns without
    // touching the views.
    invalidateAll();
  }

  public void setViewModel(@Nullable PelriRelViewModel viewModel) {
    // The old model is detached before the field changes, so its observables stop triggering
    // rebinds of this binding.
    PelriRelViewModel old = this.viewModel;
    if (old != null) {
      old.loading.removeOnPropertyChangedCallback(stateCallback);
      old.refreshing.removeOnPropertyChangedCallback(stateCallback);
      old.hasItems.removeOnPropertyChangedCallback(stateCallback);
      old.error.removeOnPropertyChangedCallback(stateCallback);
    }
    this.viewModel = viewModel;
    if (viewModel != null) {
      viewModel.loading.addOnPropertyChangedCallback(stateCallback);
      viewModel.refreshing.addOnPropertyChangedCallback(stateCallback);
      viewModel.hasItems.addOnPropertyChangedCallback(stateCallback);
      viewModel.error.addOnPropertyChangedCallback(stateCallback);
      // The method reference is bound to the viewModel given in this call.
      retryButton.setOnClickListener(viewModel::onRetryClick);
    }
    invalidateAll();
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
    // Only variable id 60 is accepted, and other ids return false. A value that isn't a
    // PelriRelViewModel makes the cast throw.
    if (variableId == 60) {
      setViewModel((PelriRelViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Cleared before the model is read, so a change during this pass triggers another one.
      dirty = false;
    }
    PelriRelViewModel model = this.viewModel;
    if (model == null) {
      return;
    }
    LocalizedException error = model.error.get();
    boolean loading = model.loading.get();
    swipeRefreshLayout.setRefreshing(model.refreshing.get());
    errorContainer.setVisibility(error != null ? View.VISIBLE : View.GONE);
    // The error text is set to null when there is no error, so an earlier message doesn't remain
    // in the hidden view.
    errorText.setText(error != null ? error.getLocalizedMessage() : null);
    // The empty text shows only when nothing is loading, there is no error and the model has no
    // items. With loading false, error null and hasItems false it shows; with loading true it is
    // hidden whatever the other values are.
    emptyText.setVisibility(!loading && error == null && !model.hasItems.get() ? View.VISIBLE : View.GONE);
  }
}
