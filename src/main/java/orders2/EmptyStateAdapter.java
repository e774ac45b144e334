/*
 * Adapter delegate that shows an empty-state row on the orders pages. The row has an icon and a
 * message chosen by the item's type, plus a button that forwards its click to the
 * OrdersPagesHandler given to the constructor. The holder is an inner class, so each one reaches
 * that handler through the adapter instance that created it.
 */
package orders2;

import app.resources.DrawableRes;
import app.resources.StringResources;

import databinding.EmptyStateBinding;

import resources.ResourceStrings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.teldevo.ui.screens.orders.pages.OrdersPagesHandler;

import adapter.AdapterDelegate;

import items.EmptyStateItem;

public class EmptyStateAdapter extends AdapterDelegate {
   private final OrdersPagesHandler ordersPagesHandler;

   public EmptyStateAdapter(OrdersPagesHandler ordersPagesHandler) {
      this.ordersPagesHandler = ordersPagesHandler;
   }

   // Gives the view holders access to the handler.
   static OrdersPagesHandler getOrdersPagesHandler(EmptyStateAdapter instance) {
      return instance.ordersPagesHandler;
   }

   @Override
   protected long getItemId(Object item) {
      return this.getItemIdFor((EmptyStateItem)item);
   }

   @Override
   protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
      this.bindEmptyState((EmptyStateAdapter.EmptyStateViewHolder)holder, (EmptyStateItem)item);
   }

   protected long getItemIdFor(EmptyStateItem item) {
      // Unlike the other delegates, the id comes from the base class's getItemId rather than from
      // a field of the item.
      return super.getItemId(item);
   }

   protected void bindEmptyState(EmptyStateAdapter.EmptyStateViewHolder holder, EmptyStateItem item) {
      holder.bindState(item);
   }

   @Override
   protected EmptyStateAdapter.EmptyStateViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
      return new EmptyStateAdapter.EmptyStateViewHolder(EmptyStateBinding.inflate(inflater, parent, false));
   }

   class EmptyStateViewHolder extends RecyclerView.ViewHolder {
      private final EmptyStateBinding binding;

      EmptyStateViewHolder(EmptyStateBinding binding) {
         super(binding.getRoot());
         this.binding = binding;
      }

      /**
       * Every click reaches onGoToSearchClicked, whichever view or item type triggered it.
       */
      private void onActionClicked(View currentView) {
         EmptyStateAdapter.getOrdersPagesHandler(EmptyStateAdapter.this).onGoToSearchClicked();
      }

      void bindState(EmptyStateItem item) {
         // Type 1 selects the past-trips icon and the previous-bookings text. Every other type,
         // including 0 or unknown values, falls to the upcoming icon and text.
         if (item.getType() == 1) {
            this.binding.icon.setImageResource(DrawableRes.ic_past_trips);
            this.binding.message.setText(ResourceStrings.getText(this.binding.getRoot().getContext(), StringResources.app_booking_empty_previous));
         } else {
            this.binding.icon.setImageResource(DrawableRes.ic_upcoming_trips);
            this.binding.message.setText(ResourceStrings.getText(this.binding.getRoot().getContext(), StringResources.app_booking_empty_upcoming));
         }

         this.binding.button.setText(StringResources.app_booking_empty_go_to_search);
         // Setting the listener on each bind replaces the one from the previous item, so a
         // recycled row never keeps a stale listener.
         this.binding.button.setOnClickListener((view) -> {
            this.onActionClicked(view);
         });
      }
   }
}
