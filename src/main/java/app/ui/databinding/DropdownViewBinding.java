/*
 * Binds a dropdown layout that inflates to more than one top-level view. The first root is passed
 * to the base class, and setRootTag tags every root with this binding. Five slots are mapped: a
 * label text, a title, a content frame, an action button and a content placeholder. There are no
 * variables, so a binding pass only clears the dirty flags set by invalidateAll.
 */
package app.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.lifecycle.ViewIds;

public class DropdownViewBinding extends DropdownViewBindingBase {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  private static final SparseIntArray viewIndexMap;

  static {
    viewIndexMap = new SparseIntArray();
    // Only the placeholder, slot 4, is found by view id; slots 0 to 3 are found by their binding
    // tags, which the constructor then clears.
    viewIndexMap.put(ViewIds.ddvContentPlaceholder, 4);
  }

  private long mDirtyFlags = -1L;

  public DropdownViewBinding(@NonNull DataBindingComponent bindingComponent,
      @NonNull View[] roots) {
    // mapBindings walks each root in turn, and the slot count of 5 matches the highest index used,
    // which is 4.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 5, includedLayouts, viewIndexMap));
  }
  private DropdownViewBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    super(bindingComponent, roots[0], 0
        , (TextView) bindings[1]
        , (TextView) bindings[4]
        , (FrameLayout) bindings[2]
        , (AppCompatButton) bindings[3]
        , (AppCompatTextView) bindings[0]
        );
    // Clears the four tagged views so that their binding tags do not remain on the views after
    // mapping.
    this.titleText.setTag(null);
    this.contentFrame.setTag(null);
    this.actionButton.setTag(null);
    this.labelText.setTag(null);
    setRootTag(roots);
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
    // Every variable id is reported as set, and nothing is stored.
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
      mDirtyFlags = 0;
    }
  }
}
