/*
 * Looks up the sign-up failure screen's toolbar and resend button by id when the binding is
 * constructed, and the screen attaches behaviour to them itself. Nothing is bound by expression,
 * so hasPendingBindings stays false and the base class skips executeBindings whenever pending
 * bindings are run.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.lifecycle.ViewIds;

/** Data binding of layout sign_up_failure_activity: the toolbar, the message and its one action. */
public class SignUpFailureActivityBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Button resendButton;

  public SignUpFailureActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.toolbar = root.findViewById(ViewIds.toolbar);
    this.resendButton = root.findViewById(ViewIds.resend_button);
    setRootTag(root);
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
    // Variable id 60 is acknowledged as set, yet the value is dropped and nothing rebinds; other
    // ids return false.
    return variableId == 60;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
