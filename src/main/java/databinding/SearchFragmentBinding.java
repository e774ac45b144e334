/*
 * Binds the search results screen without observing anything. The constructor finds the app bar,
 * the collapsing toolbar, the Compose header and the results list once, and every data binding
 * hook is a no-op, so executing pending bindings changes no view.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.lifecycle.ViewIds;

/**
 * Binding of the search results layout (search_fragment): the app bar with the Compose header and
 * the results list. The layout declares no variables.
 */
public class SearchFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final RecyclerView rvSearchList;

  @NonNull
  public final CollapsingToolbarLayout rvCollapsingToolbarLayout;

  @NonNull
  public final ComposeView composeHeader;

  public SearchFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Zero observed fields, since the binding registers no observables.
    super(bindingComponent, root, 0);
    // findViewById returns null when the id is absent, despite the NonNull marks on the fields.
    this.appBarLayout = root.findViewById(ViewIds.appBarLayout);
    this.rvSearchList = root.findViewById(ViewIds.rvSearchList);
    this.rvCollapsingToolbarLayout = root.findViewById(ViewIds.rvCollapsingToolbarLayout);
    this.composeHeader = root.findViewById(ViewIds.composeHeader);
  }

  /** Binds an inflated search_fragment layout. */
  @NonNull
  public static SearchFragmentBinding bind(@NonNull View root) {
    // No DataBindingComponent is passed, since executeBindings runs nothing that would use one.
    return new SearchFragmentBinding(null, root);
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object value) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void invalidateAll() {
  }

  /**
   * Always false, so executePendingBindings returns before it reaches executeBindings.
   */
  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
