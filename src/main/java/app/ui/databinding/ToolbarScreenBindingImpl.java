/*
 * Renders a policy model into its screen. setVariable stores the model and marks the binding
 * dirty, and executeBindings later shows the model's HTML content in titleText and its title as
 * the Activity title. hasPendingBindings reports the synchronized dirty flag, so the base class
 * executes bindings only after a change.
 */
package app.ui.databinding;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;

import app.lifecycle.ViewIds;
import app.policy.PolicyViewModel;

/**
 * The binding of layout policy_activity: the policy's title in the toolbar, its text below.
 */
public class ToolbarScreenBindingImpl extends ToolbarScreenBinding {
  private boolean dirty;

  public ToolbarScreenBindingImpl(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0, root.findViewById(ViewIds.appBar), root.findViewById(ViewIds.coordinator),
        root.findViewById(ViewIds.toolbar), root.findViewById(ViewIds.titleText));
    setRootTag(root);
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirty = true;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return dirty;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (variableId == 60) {
      toolbarModel = (PolicyViewModel) variable;
      invalidateAll();
      return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // The flag is cleared before the model is read, so a model set while this runs marks the
      // binding dirty again instead of being lost.
      dirty = false;
    }
    PolicyViewModel model = toolbarModel;
    if (model == null) {
      return;
    }
    titleText.setText(HtmlCompat.fromHtml(model.getContent(), HtmlCompat.FROM_HTML_MODE_LEGACY));
    // The title is set only when the root's context is itself an Activity; a wrapping context
    // leaves the title unchanged.
    if (getRoot().getContext() instanceof Activity) {
      ((Activity) getRoot().getContext()).setTitle(model.getTitle());
    }
  }
}
