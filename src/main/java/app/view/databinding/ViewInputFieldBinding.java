/*
 * Gives typed access to the two views of the input field layout. The public constructor maps the
 * root views into a two-slot array: slot 0 is the root and slot 1 is the edit text, found through
 * `viewIndexMap`. The private constructor takes the views from those slots. There are no variables
 * or observed fields, so `setVariable` and `onFieldChange` always return false. The dirty flags
 * start with all bits set, the constructor's `invalidateAll` sets them to 1 and requests a rebind,
 * and `executeBindings` resets them to 0, which ends `hasPendingBindings`.
 */
package app.view.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.lifecycle.ViewIds;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding of the input field layout: the text input layout and its edit text. Has no variables or
 * expressions, so binding only clears the dirty flags.
 */
public class ViewInputFieldBinding extends ViewDataBinding {
  /**
   * No other layout is included, so no included-layout data is passed to the mapping.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  private static final SparseIntArray viewIndexMap;

  static {
    // The root (index 0) is found by its tag, the edit text (index 1) by id.
    viewIndexMap = new SparseIntArray();
    viewIndexMap.put(ViewIds.tiet_input, 1);
  }

  @NonNull
  public final TextInputLayout wrapperInput;

  @NonNull
  public final TextInputEditText tietInput;

  /**
   * All bits set (-1) until the constructor's `invalidateAll` replaces it.
   */
  private long mDirtyFlags = -1L;

  public ViewInputFieldBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View[] roots) {
    // 2 is the number of views mapped: the root and the edit text.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 2, includedLayouts, viewIndexMap));
  }

  private ViewInputFieldBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    super(bindingComponent, roots[0], 0);
    this.wrapperInput = (TextInputLayout) bindings[0];
    this.tietInput = (TextInputEditText) bindings[1];
    // The root's tag is cleared once the mapping has found the view by it.
    this.wrapperInput.setTag(null);
    setRootTag(roots);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // A single bit marks the one pending pass, which has nothing to bind.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // True from `invalidateAll` until `executeBindings` clears the flags.
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The layout declares no variables, so every id is rejected.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing the flags is the whole binding pass.
      mDirtyFlags = 0;
    }
  }
}
