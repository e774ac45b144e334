/*
 * Binds the no-booking help step. The constructor finds the four views and marks the binding
 * dirty, setViewModel stores the model and schedules a rebind, and executeBindings writes the
 * message text and the sign-in button's visibility from the model's authentication state. The
 * model's values are read only during a rebind, so later changes to them show only after
 * invalidateAll or another setViewModel call.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.help.steps.HelpBookingNotFoundViewModel;
import app.lifecycle.ViewIds;
import app.resources.StringResources;

/**
 * Data binding of layout help_no_booking_step_fragment. The message names the signed-in user's
 * booking reference; signed-out users see a sign-in hint and the sign-in button instead.
 */
public class HelpNoBookingStepFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final Button signInButton;

  @Nullable
  private HelpBookingNotFoundViewModel viewModel;

  /**
   * True means a rebind is pending; it is read and written only under this binding's monitor.
   */
  private boolean dirty = true;

  public HelpNoBookingStepFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.toolbar = root.findViewById(ViewIds.toolbar);
    this.messageText = root.findViewById(ViewIds.message_text);
    this.bottomContainer = root.findViewById(ViewIds.bottom_container);
    this.signInButton = root.findViewById(ViewIds.sign_in_button);
    setRootTag(root);
    // Marks the binding dirty so that a first pass runs even before a model is set; that pass
    // returns early because there is no model yet.
    invalidateAll();
  }

  public void setViewModel(@Nullable HelpBookingNotFoundViewModel viewModel) {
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
    // 60 is the view model variable, as in the other step bindings.
    if (variableId == 60) {
      // A null variable clears the model; any other type throws ClassCastException.
      setViewModel((HelpBookingNotFoundViewModel) variable);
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
      // The flag is cleared before the model is read, so an invalidation during this pass
      // schedules another pass.
      dirty = false;
    }
    // The model is read into a local once, so the whole pass works on one model even if
    // setViewModel runs in the meantime.
    HelpBookingNotFoundViewModel model = this.viewModel;
    if (model == null) {
      return;
    }
    boolean authenticated = model.isAuthenticated();
    if (authenticated) {
      // The booking reference is formatted into the placeholder of the signed-in string resource.
      messageText.setText(getRoot().getContext().getString(
          StringResources.app_help_booking_not_found_auth, model.getBookingReference()));
    } else {
      messageText.setText(StringResources.app_help_booking_not_found_no_auth);
    }
    signInButton.setVisibility(authenticated ? View.GONE : View.VISIBLE);
  }
}
