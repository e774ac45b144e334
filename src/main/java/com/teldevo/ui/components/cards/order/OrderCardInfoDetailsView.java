/*
 * Card section that inflates its own layout and shows the details of one order through data
 * binding.
 */
package com.teldevo.ui.components.cards.order;

import app.ui.databinding.OrderCardInfoDetailsViewBinding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.teldevo.shared.common.model.orders.Order;

public class OrderCardInfoDetailsView extends ConstraintLayout {
    private final OrderCardInfoDetailsViewBinding binding;

    public OrderCardInfoDetailsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderCardInfoDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The inflated layout is attached to this view as its child.
        binding = OrderCardInfoDetailsViewBinding.inflate(LayoutInflater.from(context), this, true);
    }

    /**
     * Expressions in the layout read from the order set here.
     */
    public void bindOrder(Order order) {
        binding.setOrder(order);
        // Bindings are run at once rather than on the next frame, so the view shows the new order
        // before this method returns.
        binding.executePendingBindings();
    }
}
