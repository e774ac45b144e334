/*
 * Adapter delegate that binds OrderItem entries to order cards, keyed by the item's id. Binding
 * loads the order's image and passes the order and the handler's card configuration to the card
 * view. It then wires the same click and long-click listeners on both image and card, which log
 * and forward to the OrdersPagesHandler. Recycling and failed recycling both call the holder's
 * clear before the base class's handling.
 */
package orders2;

import databinding.OrderCardBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.teldevo.ui.screens.orders.pages.OrdersPagesHandler;

import adapter.AdapterDelegate;

import feeditems.OrderItem;

import timber.log.Timber;

public class OrderCardAdapter extends AdapterDelegate {
   private final OrdersPagesHandler ordersPagesHandler;

   public OrderCardAdapter(OrdersPagesHandler ordersPagesHandler) {
      this.ordersPagesHandler = ordersPagesHandler;
   }

   // Gives the view holders access to the handler.
   static OrdersPagesHandler getOrdersPagesHandler(OrderCardAdapter instance) {
      return instance.ordersPagesHandler;
   }

   @Override
   protected long getItemId(Object item) {
      return this.getItemIdFor((OrderItem)item);
   }

   @Override
   protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
      this.bindOrder((OrderCardAdapter.OrderCardViewHolder)holder, (OrderItem)item);
   }

   @Override
   protected boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
      // The holder's clear runs first, and the returned flag is the base class's answer, so
      // whether the view is kept is left to the base class.
      return this.onFailedToRecycleHolder((OrderCardAdapter.OrderCardViewHolder)holder);
   }

   @Override
   protected void onViewRecycled(RecyclerView.ViewHolder holder) {
      this.onRecycleHolder((OrderCardAdapter.OrderCardViewHolder)holder);
   }

   protected long getItemIdFor(OrderItem item) {
      return item.getId();
   }

   protected void bindOrder(OrderCardAdapter.OrderCardViewHolder holder, OrderItem item) {
      // The position is read from the base class at bind time and captured in the listeners. Logs
      // therefore show the position from the last bind, which can differ once items move without a
      // rebind.
      holder.bindOrder(item, this.getPosition(holder));
   }

   @Override
   protected OrderCardAdapter.OrderCardViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
      return new OrderCardAdapter.OrderCardViewHolder(OrderCardBinding.inflate(inflater, parent, false));
   }

   protected boolean onFailedToRecycleHolder(OrderCardAdapter.OrderCardViewHolder holder) {
      holder.clear();
      return super.onFailedToRecycleView(holder);
   }

   protected void onRecycleHolder(OrderCardAdapter.OrderCardViewHolder holder) {
      holder.clear();
      super.onViewRecycled(holder);
   }

   class OrderCardViewHolder extends RecyclerView.ViewHolder {
      private final OrderCardBinding binding;

      OrderCardViewHolder(OrderCardBinding binding) {
         super(binding.getRoot());
         this.binding = binding;
      }

      private void onOrderClicked(OrderItem item, int position, View currentView) {
         // Logged at error level through Timber, with the order id and the bound position.
         Timber.e("An order card was clicked for order with ID '%s' at position %d.", item.getOrderId(), position);
         OrderCardAdapter.getOrdersPagesHandler(OrderCardAdapter.this).onOrderClicked(item.getOrder());
      }

      private boolean onOrderLongClicked(OrderItem item, int position, View currentView) {
         Timber.e("An order card was long pressed for order with ID '%s' at position %d.", item.getOrderId(), position);
         // The handler's boolean goes back to Android, where true marks the long press as consumed
         // and stops a normal click from also firing.
         return OrderCardAdapter.getOrdersPagesHandler(OrderCardAdapter.this).onOrderLongClicked(item.getOrder());
      }

      void bindOrder(OrderItem item, int position) {
         this.binding.image.setImageUrl(item.getOrder().getImageUrl());
         this.binding.card.bindOrder(item.getOrder(), OrderCardAdapter.getOrdersPagesHandler(OrderCardAdapter.this).getCardConfiguration());
         // One listener instance serves both the image and the card, so a tap on either leads to
         // the same handler call for this item.
         View.OnClickListener clickListener = (view) -> {
            this.onOrderClicked(item, position, view);
         };
         this.binding.image.setOnClickListener(clickListener);
         this.binding.card.setOnClickListener(clickListener);
         View.OnLongClickListener longClickListener = (view) -> {
            return this.onOrderLongClicked(item, position, view);
         };
         this.binding.image.setOnLongClickListener(longClickListener);
         this.binding.card.setOnLongClickListener(longClickListener);
      }

      void clear() {
      }
   }
}
