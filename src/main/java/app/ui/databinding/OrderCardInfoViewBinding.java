/*
 * Shows a booking's status and stay dates. setOrder and setDateFormat each store their value and
 * call invalidateAll, which marks the binding dirty and requests a rebind. executeBindings then
 * clears the flag and recomputes both views from whatever order and format are current at that
 * moment.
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

import java.text.SimpleDateFormat;

/**
 * Data binding of layout order_card_info_view: a booking's status and its check-in and check-out
 * dates in the given format.
 */
public class OrderCardInfoViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView status;

  @NonNull
  public final TextView dates;

  @Nullable
  private Order order;

  /**
   * While this is null, the dates view stays empty whatever the order holds.
   */
  @Nullable
  private SimpleDateFormat dateFormat;

  private boolean dirty = true;

  public OrderCardInfoViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.status = root.findViewById(R.id.status);
    this.dates = root.findViewById(R.id.dates);
    setRootTag(root);
    // Makes sure a first pass runs, so both views start out cleared.
    invalidateAll();
  }

  @NonNull
  public static OrderCardInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.order_card_info_view, parent, false);
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return new OrderCardInfoViewBinding(null, root);
  }

  public void setOrder(@Nullable Order order) {
    this.order = order;
    invalidateAll();
  }

  public void setDateFormat(@Nullable SimpleDateFormat dateFormat) {
    this.dateFormat = dateFormat;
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
    // Cleared before the fields are read, so a setter called during this pass leaves the binding
    // pending again.
    synchronized (this) {
      dirty = false;
    }
    Order order = this.order;
    // Without an order both views are emptied and the status is not looked at.
    if (order == null) {
      status.setText(null);
      dates.setText(null);
      return;
    }
    switch (order.status()) {
      case REQUESTED:
        status.setText(R.string.app_booking_status_requested);
        break;
      case CONFIRMED:
        status.setText(R.string.app_booking_status_confirmed);
        break;
      // Any status other than REQUESTED or CONFIRMED is shown as cancelled.
      default:
        status.setText(R.string.app_booking_status_cancelled);
        break;
    }
    SimpleDateFormat format = this.dateFormat;
    // The date line needs a format and both dates. If any one is missing, the whole line is
    // cleared rather than half shown.
    if (format == null || order.getCheckIn() == null || order.getCheckOut() == null) {
      dates.setText(null);
    } else {
      // Check-in and check-out are formatted with the same pattern and joined by a spaced en dash.
      dates.setText(format.format(order.getCheckIn()) + " – " + format.format(order.getCheckOut()));
    }
  }
}
