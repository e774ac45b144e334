/*
 * Wraps a MultiType adapter that draws customer-support MenuItem2 rows with one of three binders.
 * The constructor registers the binders before enabling stable ids. setItems copies the incoming
 * list into the adapter and refreshes every row.
 */
package app.datetime;

import binders.ContactItemBinder;
import binders.ProviderItemBinder;
import binders.TextItemBinder;

import com.drakeet.multitype.MultiTypeAdapter;

import com.teldevo.ui.screens.customersupport.CustomerSupportViewModel;

import java.util.ArrayList;
import java.util.List;

import support.navigation.MenuItem2;

public class CustomerSupportController {
   private final MultiTypeAdapter adapter = new MultiTypeAdapter();
   private final CustomerSupportViewModel screen;

   public CustomerSupportController(CustomerSupportViewModel screen) {
      this.screen = screen;
      this.setupAdapter();
      this.adapter.setHasStableIds(true);
   }

   private void setupAdapter() {
      // All MenuItem2 rows share one registration. The linker hands each row to the binder class
      // resolveViewType returns, and only the provider binder receives the view model.
      this.adapter.register(MenuItem2.class).to(new TextItemBinder(), new ContactItemBinder(), new ProviderItemBinder(this.screen)).withJavaClassLinker((position, item) -> resolveViewType(position, (MenuItem2)item));
   }

   // Picks the binder class for an item from its type.
   private static Class resolveViewType(int position, MenuItem2 item) {
      // Types 3 to 7 from CustomerSupportItemsBuilder (description, values, phone note, headers,
      // day labels) all fall to the default and are drawn as text.
      switch (item.getType()) {
         case 1:
            return ProviderItemBinder.class;
         case 2:
            return ContactItemBinder.class;
         default:
            return TextItemBinder.class;
      }
   }

   public MultiTypeAdapter getAdapter() {
      return this.adapter;
   }

   public void setItems(List items) {
      // The new ArrayList is a shallow copy, so later changes to the caller's list don't reach the
      // adapter. No diff is computed, so every row is redrawn.
      this.adapter.setItems(new ArrayList<Object>(items));
      this.adapter.notifyDataSetChanged();
   }
}
