/*
 * Binds a preview card that shows an Integer value as text, along with an image and a label.
 * setValue stores the value, sets bit 0x1, notifies listeners under id 1 and requests a rebind,
 * while invalidateAll sets bit 0x2. executeBindings reads and clears the bits under the lock and
 * rewrites the text when either bit is set. No observable fields are registered.
 */
package app.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.lifecycle.ViewIds;

import com.google.android.material.textview.MaterialTextView;

public class PreviewCardBinding extends PreviewCardBindingBase {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  private static final SparseIntArray viewIndexMap;

  static {
    viewIndexMap = new SparseIntArray();
    // The image and label are found by id, while the root container and the text view are found by
    // their tags.
    viewIndexMap.put(ViewIds.pvwcImage, 2);
    viewIndexMap.put(ViewIds.pvwcLabel, 3);
  }

  @NonNull
  private final LinearLayout container;

  /* dirty flags: 0x1 value, 0x2 invalidate all */
  private long mDirtyFlags = -1L;

  public PreviewCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIndexMap));
  }
  private PreviewCardBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatTextView) bindings[1]
        , (AppCompatImageView) bindings[2]
        , (MaterialTextView) bindings[3]
        );
    this.container = (LinearLayout) bindings[0];
    this.container.setTag(null);
    // The text view is the only child that takes part in an expression, so it is the only child
    // that carries a binding tag to clear.
    this.textView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the invalidate-all bit, which falls inside the 0x3 mask, so the first pass writes
        // the text even if no value has been set.
        mDirtyFlags = 0x2L;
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
    boolean variableSet = true;
    // Id 1 is the same id that setValue passes to notifyPropertyChanged. A value that is not an
    // Integer fails the cast.
    if (1 == variableId) {
      setValue((Integer) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setValue(@Nullable Integer Value) {
    this.value = Value;
    // The bit is set under the lock that executeBindings uses, so a value set during a pass starts
    // a new pass.
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Integer value = this.value;
    String textViewValueStringValueOf = null;

    // 0x3 covers the value bit 0x1 and the invalidate-all bit 0x2.
    if ((dirtyFlags & 0x3L) != 0) {
      // A null value unboxes to 0 and is shown as "0", while a value of 42 is shown as "42".
      textViewValueStringValueOf = String.valueOf(ViewDataBinding.safeUnbox(value));
    }
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.textView, textViewValueStringValueOf);
    }
  }
}
