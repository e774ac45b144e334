/*
 * Holds the help screen's step container, looked up by id when the binding is built. The layout
 * has no variables and no observed fields, so each binding hook does nothing. setVariable refuses
 * every id, hasPendingBindings is always false, and executeBindings sets nothing.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.lifecycle.ViewIds;

/**
 * Data binding of layout help_activity, the help screen: the container of its steps; the layout binds no variables.
 */
public class ActivityHelpBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.FrameLayout containerSteps;

  public ActivityHelpBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The 0 tells ViewDataBinding that the layout observes no local fields, which matches
    // onFieldChange never reacting.
    super(bindingComponent, root, 0);
    this.containerSteps = root.findViewById(ViewIds.container_steps);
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
