/*
 * Exposes the toolbar and list of the cost breakdown screen, each found once by id in the root. It
 * adds no variables or bind logic of its own.
 */
package app.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import app.lifecycle.ViewIds;

/** Data binding of layout costs_activity: the toolbar over the rows of the cost breakdown. */
public class CostsBinding extends ScreenBinding {
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RecyclerView recyclerView;

  public CostsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    // Both ids are searched only within this screen's root.
    this.toolbar = find(root, ViewIds.toolbar);
    this.recyclerView = find(root, ViewIds.recycler_view);
  }
}
