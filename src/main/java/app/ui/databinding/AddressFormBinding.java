/*
 * Binds an address-form layout whose root is a ConstraintLayout holding a back image, a title, a
 * tip text and a close button. The layout has no variables or expressions, so a binding pass only
 * clears the dirty state. The public constructor collects five view slots from the inflated tree
 * and passes slots 1 to 4 to the base class. Slot 0 is kept as the root, and the constructor then
 * marks the binding invalid so that one pass runs.
 */
package app.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.lifecycle.ViewIds;

public class AddressFormBinding extends AddressFormBindingBase {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  private static final SparseIntArray viewIndexMap;

  static {
    // The indexes 1 to 4 here are the same ones the private constructor casts, and slot 0 is the
    // root, so mapBindings is asked for five slots.
    viewIndexMap = new SparseIntArray();
    viewIndexMap.put(ViewIds.adrfBack, 1);
    viewIndexMap.put(ViewIds.adrfTitle, 2);
    viewIndexMap.put(ViewIds.adrfTip, 3);
    viewIndexMap.put(ViewIds.adrfButtonClose, 4);
  }

  @NonNull
  private final ConstraintLayout root;

  /**
   * Starts with every bit set, so the binding counts as pending until the first pass clears it.
   */
  private long mDirtyFlags = -1L;

  public AddressFormBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewIndexMap));
  }
  private AddressFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (AppCompatButton) bindings[4]
        , (TextView) bindings[3]
        , (TextView) bindings[2]
        );
    this.root = (ConstraintLayout) bindings[0];
    // Clears the layout tag on the root so that setRootTag can store this binding on it instead.
    this.root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // No variable ids are declared, so every id is reported as set and the value is dropped.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // The only work is resetting the flags, which makes hasPendingBindings return false after
      // the first pass.
      mDirtyFlags = 0;
    }
  }
}
