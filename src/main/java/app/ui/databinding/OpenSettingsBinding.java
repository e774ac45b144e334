/*
 * Binds a layout that prompts the user to open settings, showing an image, a description and a
 * button inside a LinearLayout. There are no variables, and the only expression sets the
 * container's start and end padding from dimension resources. The constructor invalidates the
 * binding, so the first pass applies the padding. Later passes do nothing unless invalidateAll is
 * called again.
 */
package app.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.lifecycle.ViewIds;
import app.resources.DimenRes;

public class OpenSettingsBinding extends OpenSettingsBindingBase {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  private static final SparseIntArray viewIndexMap;

  static {
    viewIndexMap = new SparseIntArray();
    viewIndexMap.put(ViewIds.iv_image, 1);
    viewIndexMap.put(ViewIds.tv_description, 2);
    // Slots 1 to 3 are found by id, and the container, slot 0, is found by its tag, which gives
    // four slots in all.
    viewIndexMap.put(ViewIds.b_open_settings, 3);
  }

  @NonNull
  private final LinearLayout container;

  private long mDirtyFlags = -1L;

  public OpenSettingsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIndexMap));
  }
  private OpenSettingsBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatButton) bindings[3]
        , (AppCompatImageView) bindings[1]
        , (AppCompatTextView) bindings[2]
        );
    this.container = (LinearLayout) bindings[0];
    // Clears the container's layout tag before setRootTag stores this binding on the root.
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only bit, and executeBindings tests it to decide whether to apply the
        // padding.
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
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    float paddingStart = 0;
    float paddingEnd = 0;
    android.content.res.Resources containerResources = null;
    android.content.res.Resources containerResources1 = null;

    // The padding is computed only when bit 0x1 is set, which happens on the first pass and after
    // each invalidateAll call.
    if ((dirtyFlags & 0x1L) != 0) {
        // both sides get the settings content margin plus the extra-small spacing
        containerResources = container.getResources();
        // getDimension returns pixels as a float for the current display. For example, a margin of
        // 16f plus spacing of 4f gives 20f.
        paddingStart = containerResources.getDimension(DimenRes.margin_all_settings_content) + containerResources.getDimension(DimenRes.xs);

        containerResources1 = container.getResources();
        // The end padding uses the same two dimensions, so both sides always get equal padding.
        paddingEnd = containerResources1.getDimension(DimenRes.margin_all_settings_content) + containerResources1.getDimension(DimenRes.xs);
    }
    if ((dirtyFlags & 0x1L) != 0) {
      // The adapter turns the float into a whole-pixel padding and keeps the other sides as they
      // are.
      ViewBindingAdapter.setPaddingStart(this.container, paddingStart);
      ViewBindingAdapter.setPaddingEnd(this.container, paddingEnd);
    }
  }
}
