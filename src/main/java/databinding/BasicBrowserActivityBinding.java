/*
 * Holds the in-app browser's container, toolbar and WebView, each looked up by id in the
 * constructor. The binding has no variables. The 0 passed to ViewDataBinding counts no observed
 * local fields, and setVariable accepts no id. invalidateAll and executeBindings do nothing, and
 * hasPendingBindings is always false.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.lifecycle.ViewIds;

/**
 * Data binding of layout basic_browser_activity, the in-app browser: its toolbar, the page and the container of its error messages; the layout binds no variables.
 */
public class BasicBrowserActivityBinding extends ViewDataBinding {
  @NonNull
  public final androidx.coordinatorlayout.widget.CoordinatorLayout container;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final android.webkit.WebView wvBrowser;

  public BasicBrowserActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.container = root.findViewById(ViewIds.container);
    this.toolbar = root.findViewById(ViewIds.toolbar);
    this.wvBrowser = root.findViewById(ViewIds.wv_browser);
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returning false reports that no variable of this layout has the given id, so no value is
    // ever stored.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
