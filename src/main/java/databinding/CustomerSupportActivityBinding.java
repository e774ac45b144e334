/*
 * Holds the customer support screen's toolbar and list, looked up by id when the binding is built.
 * There are no variables or observed fields. The 0 given to ViewDataBinding counts none,
 * setVariable refuses every id, and the rebind hooks do nothing.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.lifecycle.ViewIds;

/**
 * Data binding of layout customer_support_activity, the customer support screen: its toolbar and the list of contacts and hours; the layout binds no variables.
 */
public class CustomerSupportActivityBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  public CustomerSupportActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.toolbar = root.findViewById(ViewIds.toolbar);
    // The list is only looked up here; no adapter or items are given to it in this binding.
    this.recyclerView = root.findViewById(ViewIds.recycler_view);
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // False tells the caller the variable id isn't one of this layout's, so the value is dropped.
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
