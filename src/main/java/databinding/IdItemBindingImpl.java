/*
 * Concrete binding of the paging loader row with nothing to bind. executeBindings and
 * invalidateAll do nothing, setVariable rejects every id, and hasPendingBindings is always false.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** The paging loader row's binding: nothing in it is bound. */
public class IdItemBindingImpl extends IdItemBinding {
  public IdItemBindingImpl(@Nullable Object bindingComponent, @NonNull View root) {
    // Zero local fields, in line with onFieldChange never reporting a change.
    super(bindingComponent, root, 0);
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

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
