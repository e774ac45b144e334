package app.ui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.lifecycle.ViewIds;
import app.results.model.InfoItem;

/**
 * What the rows of an InfoItem list share (layouts root_click, item_click, counter_item, details_item): the
 * info icon, the label showing the item's title and the details link. The label is written when the
 * bindings run.
 */
public abstract class InfoItemRowBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivInfo;
  @NonNull
  public final TextView tvLabel;
  @NonNull
  public final TextView bDetails;

  @Nullable
  private InfoItem item;
  private boolean dirty;

  protected InfoItemRowBinding(@NonNull View root) {
    super(null, root, 0);
    this.ivInfo = root.findViewById(ViewIds.ivInfo);
    this.tvLabel = root.findViewById(ViewIds.tvLabel);
    this.bDetails = root.findViewById(ViewIds.bDetails);
  }

  public void setItem(@Nullable InfoItem item) {
    this.item = item;
    dirty = true;
  }

  @Override
  protected void executeBindings() {
    dirty = false;
    tvLabel.setText(item == null ? null : item.getTitle() != null ? item.getTitle() : item.getName());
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
  }

  @Override
  public boolean hasPendingBindings() {
    return dirty;
  }
}
