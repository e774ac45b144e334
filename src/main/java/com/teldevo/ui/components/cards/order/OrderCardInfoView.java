/*
 * Card section that inflates its own layout and shows one order's information, with dates written
 * through a format the caller supplies.
 */
package com.teldevo.ui.components.cards.order;

import app.ui.databinding.OrderCardInfoViewBinding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.teldevo.shared.common.model.orders.Order;

import java.text.SimpleDateFormat;

public class OrderCardInfoView extends ConstraintLayout {
    private final OrderCardInfoViewBinding binding;

    public OrderCardInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderCardInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The inflated layout is attached to this view as its child.
        binding = OrderCardInfoViewBinding.inflate(LayoutInflater.from(context), this, true);
    }

    /**
     * The caller owns the date format, so one instance can be shared by many cards.
     */
    public void bindOrder(Order order, SimpleDateFormat format) {
        // Both values are set before executePendingBindings, so the single immediate pass sees the
        // format and the order together.
        binding.setDateFormat(format);
        binding.setOrder(order);
        binding.executePendingBindings();
    }
}
