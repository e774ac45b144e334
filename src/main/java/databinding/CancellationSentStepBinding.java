/*
 * Shows the cancellation-sent message, built from the view model's email. Setting the model,
 * through setViewModel or through setVariable with id 60, calls invalidateAll. That sets the dirty
 * flag under the binding's lock and requests a rebind. executeBindings clears the flag and then
 * writes the message. The constructor tags the root and invalidates once, so a first rebind is
 * requested even before a model is set.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.lifecycle.ViewIds;
import app.resources.StringResources;
import com.teldevo.ui.screens.cancellation.steps.CancellationSentStepViewModel;

/**
 * Data binding of layout cancellation_sent_step_fragment: the message names the address the
 * cancellation confirmation is sent to.
 */
public class CancellationSentStepBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View content;

  @NonNull
  public final TextView messageText;

  @Nullable
  private CancellationSentStepViewModel viewModel;

  /**
   * Starts true, so hasPendingBindings reports work before the first rebind has run.
   */
  private boolean dirty = true;

  public CancellationSentStepBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.toolbar = root.findViewById(ViewIds.toolbar);
    this.content = root.findViewById(ViewIds.content);
    this.messageText = root.findViewById(ViewIds.message_text);
    setRootTag(root);
    invalidateAll();
  }

  @Nullable
  public CancellationSentStepViewModel getViewModel() {
    return viewModel;
  }

  public void setViewModel(@Nullable CancellationSentStepViewModel viewModel) {
    this.viewModel = viewModel;
    invalidateAll();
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
      setViewModel((CancellationSentStepViewModel) variable);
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
      // The flag is cleared before the model is read, so a model set during this pass sets it
      // again and gets its own rebind.
      dirty = false;
    }
    CancellationSentStepViewModel model = this.viewModel;
    // With no model the message keeps whatever text it already had.
    if (model != null) {
      // The email fills the format argument of the message resource.
      messageText.setText(getRoot().getContext().getString(
          StringResources.app_cancellation_sent_message, model.getEmail()));
    }
  }
}
