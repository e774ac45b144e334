/*
 * Finds the toolbar, container and services list once, at construction, and keeps a view model
 * reference that drives no view. Setting the view model, directly or through setVariable, only
 * stores it. No fields are observed and executeBindings does nothing, so a rebind leaves the views
 * as the fragment set them.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.belberio.ServicesViewModel;
import app.lifecycle.ViewIds;

/**
 * Data binding of layout bookable_services_fragment: the toolbar and the list of services. The
 * view model variable binds no expression; the list is filled by the fragment.
 */
public class BelbeRioBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RecyclerView recyclerView;

  @Nullable
  private ServicesViewModel viewModel;

  public BelbeRioBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // A local field count of zero means nothing is observed, which is why onFieldChange always
    // returns false.
    super(bindingComponent, root, 0);
    this.toolbar = root.findViewById(ViewIds.toolbar);
    this.container = root.findViewById(ViewIds.container);
    this.recyclerView = root.findViewById(ViewIds.recycler_view);
    // Tags the root with this binding so the data binding library can find it again from the view.
    setRootTag(root);
  }

  @Nullable
  public ServicesViewModel getViewModel() {
    return viewModel;
  }

  public void setViewModel(@Nullable ServicesViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  public void invalidateAll() {
    // Schedules a rebind, but that runs the empty executeBindings, so no view changes.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only id 60 is handled. Its value is cast to ServicesViewModel, so an object of another type
    // throws ClassCastException, while null clears the view model; any other id returns false.
    if (variableId == 60) {
      setViewModel((ServicesViewModel) variable);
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
  }
}
