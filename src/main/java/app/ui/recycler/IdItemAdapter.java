/*
 * Adapter delegate that inflates IdItemBinding rows for PagingLoaderItem entries and keys them by
 * the item's own id. Binding only calls the holder's clear, whose body is empty, so each row keeps
 * its layout as inflated.
 */
package app.ui.recycler;

import databinding.IdItemBinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import adapter.AdapterDelegate;

import items.PagingLoaderItem;

public class IdItemAdapter extends AdapterDelegate {
   @Override
   protected long getItemId(Object item) {
      // Any item that is not a PagingLoaderItem throws a ClassCastException at this cast.
      return this.getItemIdFor((PagingLoaderItem)item);
   }

   @Override
   protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
      this.bindItem((IdItemAdapter.ItemViewHolder)holder, (PagingLoaderItem)item);
   }

   protected long getItemIdFor(PagingLoaderItem item) {
      return item.getId();
   }

   protected void bindItem(IdItemAdapter.ItemViewHolder holder, PagingLoaderItem item) {
      holder.clear();
   }

   @Override
   protected IdItemAdapter.ItemViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
      // Passing false leaves the row unattached, because RecyclerView adds the view to its parent
      // itself.
      return new IdItemAdapter.ItemViewHolder(IdItemBinding.inflate(inflater, parent, false));
   }

   static class ItemViewHolder extends RecyclerView.ViewHolder {
      ItemViewHolder(IdItemBinding binding) {
         super(binding.getRoot());
      }

      void clear() {
      }
   }
}
