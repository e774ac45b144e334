/*
 * Adapter delegate for PagingLoaderItem entries that sizes a spacing row from the item's variant.
 * Each bind replaces the root's layout params and bottom padding, and keeps its start, top and end
 * padding.
 */
package orders2;

import app.resources.DimenRes;

import databinding.CardSpacingBinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import adapter.AdapterDelegate;

import items.PagingLoaderItem;

public class CardSpacingAdapter extends AdapterDelegate {
   @Override
   protected long getItemId(Object item) {
      return this.getItemIdFor((PagingLoaderItem)item);
   }

   @Override
   protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
      // A holder or item of another type fails here with a ClassCastException.
      this.bindSpacing((CardSpacingAdapter.CardSpacingViewHolder)holder, (PagingLoaderItem)item);
   }

   protected long getItemIdFor(PagingLoaderItem item) {
      return item.getId();
   }

   protected void bindSpacing(CardSpacingAdapter.CardSpacingViewHolder holder, PagingLoaderItem item) {
      holder.applySpacing(item);
   }

   @Override
   protected CardSpacingAdapter.CardSpacingViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
      return new CardSpacingAdapter.CardSpacingViewHolder(CardSpacingBinding.inflate(inflater, parent, false));
   }

   static class CardSpacingViewHolder extends RecyclerView.ViewHolder {
      private final CardSpacingBinding binding;

      CardSpacingViewHolder(CardSpacingBinding binding) {
         super(binding.getRoot());
         this.binding = binding;
      }

      void applySpacing(PagingLoaderItem item) {
         FrameLayout.LayoutParams layoutParams;
         int paddingBottom;
         // Variant 1 gets full width and wrap-content height (-1, -2) with the
         // margin_serp_card_vertical bottom padding. Any other variant fills the parent in both
         // directions (-1, -1) with xxl padding.
         if (item.getVariant() == 1) {
            layoutParams = new FrameLayout.LayoutParams(-1, -2);
            paddingBottom = this.binding.getRoot().getResources().getDimensionPixelSize(DimenRes.margin_serp_card_vertical);
         } else {
            layoutParams = new FrameLayout.LayoutParams(-1, -1);
            paddingBottom = this.binding.getRoot().getResources().getDimensionPixelSize(DimenRes.xxl);
         }

         // Both branches set the params and the padding, so a recycled holder never keeps the size
         // from an earlier variant.
         this.binding.getRoot().setLayoutParams(layoutParams);
         // Only the bottom padding changes; the relative start and end are read back, so
         // right-to-left layouts keep their side padding.
         this.binding.getRoot().setPaddingRelative(this.binding.getRoot().getPaddingStart(), this.binding.getRoot().getPaddingTop(), this.binding.getRoot().getPaddingEnd(), paddingBottom);
      }
   }
}
