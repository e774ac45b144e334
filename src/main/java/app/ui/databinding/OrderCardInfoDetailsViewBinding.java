/*
 * Shows a booking's title, short location and guests. setOrder stores the order and calls
 * invalidateAll, which marks the binding dirty and asks for a rebind. executeBindings later clears
 * the flag and copies the three values into their views. The dirty flag is read and written under
 * the object's lock.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.teldevo.R;
import com.teldevo.shared.common.model.orders.Order;

/**
 * Data binding of layout order_card_info_details_view: a booking's property, its place and its
 * guests.
 */
public class OrderCardInfoDetailsViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView title;

  @NonNull
  public final TextView location;

  @NonNull
  public final TextView guests;

  @Nullable
  private Order order;

  /**
   * Starts true, so a binding is pending until executeBindings first runs.
   */
  private boolean dirty = true;

  public OrderCardInfoDetailsViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.title = root.findViewById(R.id.title);
    this.location = root.findViewById(R.id.location);
    this.guests = root.findViewById(R.id.guests);
    setRootTag(root);
    // Marks the views stale on creation, so the first pass empties all three texts even if no
    // order is ever set.
    invalidateAll();
  }

  @NonNull
  public static OrderCardInfoDetailsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.order_card_info_details_view, parent, false);
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return new OrderCardInfoDetailsViewBinding(null, root);
  }

  public void setOrder(@Nullable Order order) {
    this.order = order;
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirty = true;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return dirty;
    }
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
    synchronized (this) {
      // The flag is cleared before the order is read, so a setOrder arriving during this pass sets
      // it again and is not lost.
      dirty = false;
    }
    Order order = this.order;
    // A null order clears all three views.
    title.setText(order == null ? null : order.getTitle());
    location.setText(order == null ? null : order.getShortLocation());
    guests.setText(order == null ? null : order.getGuests());
  }
}
