/*
 * Binds the wrong-email help form, whose six inputs are each tied to one String field of the view
 * model in both directions. setViewModel attaches a listener to each input that writes typed text
 * into its field, then schedules a rebind. executeBindings copies each field's current value into
 * its input. Both directions compare the values before writing and skip the write when they are
 * equal, which keeps the two directions from feeding each other.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.lifecycle.ViewIds;
import com.teldevo.shared.view.android.InputFieldView;
import com.teldevo.ui.screens.help.steps.HelpWrongEmailStepViewModel;

/**
 * Data binding of layout help_wrong_email_step_fragment. Each input is bound both ways to its
 * field of the view model: the field's value is shown in the input, and typing writes it back.
 */
public class HelpWrongEmailStepFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout containerForm;

  @NonNull
  public final InputFieldView firstNameInput;

  @NonNull
  public final InputFieldView lastNameInput;

  @NonNull
  public final InputFieldView emailInput;

  @NonNull
  public final InputFieldView emailConfirmationInput;

  @NonNull
  public final InputFieldView wrongEmailInput;

  @NonNull
  public final InputFieldView bookingNumberInput;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final Button nextButton;

  @Nullable
  private HelpWrongEmailStepViewModel viewModel;

  /**
   * Starts true so the first pass runs; it is read and written only under this binding's monitor.
   */
  private boolean dirty = true;

  public HelpWrongEmailStepFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.toolbar = root.findViewById(ViewIds.toolbar);
    this.containerForm = root.findViewById(ViewIds.container_form);
    this.firstNameInput = root.findViewById(ViewIds.first_name_input);
    this.lastNameInput = root.findViewById(ViewIds.last_name_input);
    this.emailInput = root.findViewById(ViewIds.email_input);
    this.emailConfirmationInput = root.findViewById(ViewIds.email_confirmation_input);
    this.wrongEmailInput = root.findViewById(ViewIds.wrong_email_input);
    this.bookingNumberInput = root.findViewById(ViewIds.booking_number_input);
    this.bottomContainer = root.findViewById(ViewIds.bottom_container);
    this.nextButton = root.findViewById(ViewIds.next_button);
    setRootTag(root);
    invalidateAll();
  }

  public void setViewModel(@Nullable HelpWrongEmailStepViewModel viewModel) {
    this.viewModel = viewModel;
    // Listeners are attached only for a non-null model, and each input is paired with the same
    // field that executeBindings reads for it.
    if (viewModel != null) {
      listen(firstNameInput, viewModel.getFirstName());
      listen(lastNameInput, viewModel.getLastName());
      listen(emailInput, viewModel.getCorrectEmail());
      listen(emailConfirmationInput, viewModel.getRepeatedCorrectEmail());
      listen(wrongEmailInput, viewModel.getWrongEmail());
      listen(bookingNumberInput, viewModel.getBookingNumber());
    }
    // Schedules executeBindings, which pushes the model's current values into the inputs.
    invalidateAll();
  }

  private static void listen(InputFieldView input, ObservableField<String> field) {
    input.setOnValueChangedListener(value -> {
      if (!value.equals(field.get())) {
        field.set(value);
      }
      return kotlin.Unit.INSTANCE;
    });
  }

  /**
   * A null field value leaves the input unchanged, so an unset field never clears what the user
   * typed; equal values are skipped as well.
   */
  private static void show(InputFieldView input, ObservableField<String> field) {
    String value = field.get();
    if (value != null && !value.equals(input.getValue())) {
      input.setValue(value);
    }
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
      // A null variable clears the model; any other type throws ClassCastException.
      setViewModel((HelpWrongEmailStepViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Field changes are not observed, so a value set on the model by code appears in its input
    // only after the next invalidateAll or setViewModel call.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // The flag is cleared before the fields are read, so an invalidation during this pass
      // schedules another pass.
      dirty = false;
    }
    HelpWrongEmailStepViewModel model = this.viewModel;
    if (model == null) {
      return;
    }
    // Restored values are shown once the view model is set; later typing flows the other way.
    show(firstNameInput, model.getFirstName());
    show(lastNameInput, model.getLastName());
    show(emailInput, model.getCorrectEmail());
    show(emailConfirmationInput, model.getRepeatedCorrectEmail());
    show(wrongEmailInput, model.getWrongEmail());
    show(bookingNumberInput, model.getBookingNumber());
  }
}
