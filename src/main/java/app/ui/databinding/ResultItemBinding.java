/*
 * Shows a location result. setItem stores the item, marks the binding dirty and requests a rebind,
 * and executeBindings later writes the item's name into tvName. The image view is exposed but
 * never written here. The dirty flag is read and written without a lock.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import app.lifecycle.LayoutIds;
import app.lifecycle.ViewIds;
import feeditems.LocationItem;

/**
 * Binding of a location result card (LayoutIds.result_item): the image and the location's name,
 * which is written from the bound item when bindings run.
 */
public class ResultItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final AppCompatTextView tvName;

  @Nullable
  private LocationItem item;

  /**
   * Starts false and the constructor requests nothing, so no binding is pending until setItem or
   * invalidateAll runs.
   */
  private boolean dirty;

  protected ResultItemBinding(@NonNull View root, @NonNull AppCompatImageView ivImage,
      @NonNull AppCompatTextView tvName) {
    super((Object) null, root, 0);
    this.ivImage = ivImage;
    this.tvName = tvName;
    // Tags the root with this binding so it can later be retrieved from the view.
    setRootTag(root);
  }

  /**
   * Inflates the card into root's layout params; it is added to root only when attachToRoot is
   * true.
   */
  @NonNull
  public static ResultItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    View view = inflater.inflate(LayoutIds.result_item, root, false);
    if (attachToRoot && root != null) {
      root.addView(view);
    }
    // The views are looked up in the inflated card, not in root, because root may be null or a
    // different container.
    return new ResultItemBinding(view, view.findViewById(ViewIds.ivImage),
        view.findViewById(ViewIds.tvName));
  }

  public void setItem(@Nullable LocationItem item) {
    this.item = item;
    dirty = true;
    requestRebind();
  }

  @Nullable
  public LocationItem getItem() {
    return item;
  }

  @Override
  protected void executeBindings() {
    dirty = false;
    LocationItem current = item;
    // A null item clears the name; otherwise the name comes from the item's data.
    tvName.setText(current != null ? current.getData().getName() : null);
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
    dirty = true;
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return dirty;
  }
}
