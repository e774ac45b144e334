/*
 * Single-method callback that receives one OrderCancellationForm.
 */
package app.orders;

import com.teldevo.shared.common.model.orders.OrderCancellationForm;

public interface CancellationListener {
    void onCancellationForm(OrderCancellationForm cancellationForm);
}
