/*
 * Switches the email sign-in screen between asking for the address and showing the link-sent
 * actions, driven by three observables of the view model. setVariable stores the model and
 * schedules a rebind. executeBindings then registers page, error and loading as observed fields 0
 * to 2, so a later change reaches onFieldChange, marks the binding dirty and binds again.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.lifecycle.ViewIds;
import com.teldevo.ui.screens.authentication.email.SignInEmailViewModel;
import com.teldevo.ui.screens.authentication.email.SignInEmailViewModel.EmailScreenState;

/**
 * Data binding of layout sign_in_email_activity: the address input while the address is asked
 * for, the resend and open-mail actions once the link is sent, the error and the progress.
 */
public class SignInEmailActivityBinding extends ViewDataBinding {
  /** The address field and its continue button. */
  public static final class EmailInput {
    @NonNull public final View root;
    @NonNull public final EditText etEmail;
    @NonNull public final Button btnContinue;

    EmailInput(View root) {
      this.root = root;
      this.etEmail = root.findViewById(ViewIds.et_email);
      this.btnContinue = root.findViewById(ViewIds.btn_continue);
    }
  }

  public static final class Resend {
    @NonNull public final View root;
    @NonNull public final Button btnResend;

    Resend(View root) {
      this.root = root;
      this.btnResend = root.findViewById(ViewIds.btn_resend);
    }
  }

  public static final class OpenMail {
    @NonNull public final View root;
    @NonNull public final Button btnOpenMail;

    OpenMail(View root) {
      this.root = root;
      this.btnOpenMail = root.findViewById(ViewIds.btn_open_mail);
    }
  }

  @NonNull public final Toolbar toolbar;
  @NonNull public final EmailInput emailInput;
  @NonNull public final Resend layoutResend;
  @NonNull public final OpenMail layoutOpenMail;
  @NonNull public final View tvError;
  @NonNull public final View progress;

  @Nullable
  private SignInEmailViewModel viewModel;

  private boolean dirty = true;

  public SignInEmailActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three local field slots, matching the updateRegistration calls for page, error and loading.
    super(bindingComponent, root, 3);
    this.toolbar = root.findViewById(ViewIds.toolbar);
    this.emailInput = new EmailInput(root.findViewById(ViewIds.email_input));
    this.layoutResend = new Resend(root.findViewById(ViewIds.layout_resend));
    this.layoutOpenMail = new OpenMail(root.findViewById(ViewIds.layout_open_mail));
    this.tvError = root.findViewById(ViewIds.tv_error);
    this.progress = root.findViewById(ViewIds.progress);
    setRootTag(root);
    // Starts dirty and schedules a rebind, so the first frame applies the model. If no model is
    // set yet, that pass returns early and leaves the views as inflated.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // The flag is read and written under the binding's lock, as in every other method that touches
    // it.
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
      // A value of another type throws ClassCastException. Null clears the model, and the next
      // pass then returns early, leaving the views as they were.
      this.viewModel = (SignInEmailViewModel) variable;
      invalidateAll();
      return true;
    }
    return false;
  }

  /** Every change of the page, the error or the loading flag binds the views again. */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    synchronized (this) {
      dirty = true;
    }
    // Returning true tells the base class to schedule a rebind.
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // The flag is cleared before the model is read, so a change that arrives during this pass
      // marks the binding dirty again instead of being lost.
      dirty = false;
    }
    SignInEmailViewModel model = this.viewModel;
    if (model == null) {
      return;
    }
    updateRegistration(0, model.page);
    updateRegistration(1, model.error);
    updateRegistration(2, model.loading);
    // For example, page EMAIL_SENT hides the input and shows resend and open mail. Any other
    // value, null included, does the reverse.
    boolean sent = model.page.get() == EmailScreenState.EMAIL_SENT;
    emailInput.root.setVisibility(sent ? View.GONE : View.VISIBLE);
    layoutResend.root.setVisibility(sent ? View.VISIBLE : View.GONE);
    layoutOpenMail.root.setVisibility(sent ? View.VISIBLE : View.GONE);
    tvError.setVisibility(model.error.get() != null ? View.VISIBLE : View.GONE);
    progress.setVisibility(model.loading.get() ? View.VISIBLE : View.GONE);
  }
}
