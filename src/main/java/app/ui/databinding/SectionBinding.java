package app.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * A section of the details list item: a part of the page whose views are found under its root. It
 * binds no variables; the details page fills it from code.
 */
public abstract class SectionBinding extends ViewDataBinding {
  protected SectionBinding(@NonNull View root) {
    super((Object) null, root, 0);
    // The root knows its binding, as a generated binding's does: a rebind waiting for the root to
    // be attached finds it there.
    setRootTag(root);
  }

  /** The view of [id] under [root]; every section's layout holds the views it names. */
  @SuppressWarnings("unchecked")
  protected static <T extends View> T find(@NonNull View root, int id) {
    return (T) root.findViewById(id);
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
