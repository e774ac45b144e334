/*
 * Wraps the blank notice layout. It has no views to bind and no variables, so every override is a
 * no-op or returns false.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.lifecycle.LayoutIds;
import app.lifecycle.ViewIds;

/** Binding of the blank layout: the notice that the requested offer is not among the results. The layout declares no variables. */
public class BlankBinding extends ViewDataBinding {

  public BlankBinding(@NonNull View root) {
    super(null, root, 0);
  }

  @NonNull
  public static BlankBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent and attach flag go to the inflater unchanged, and the binding wraps whatever view
    // it returns.
    return new BlankBinding(inflater.inflate(LayoutIds.blank, parent, attachToParent));
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object value) {
    // Always false, so a caller setting any variable learns that this layout does not declare it.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
