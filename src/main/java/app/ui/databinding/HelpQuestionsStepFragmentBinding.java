/*
 * Finds the toolbar, question list, bottom container and help-center button by id once, and stores
 * the view model without binding anything from it. Because there is no dirty state,
 * hasPendingBindings always returns false and executeBindings does nothing, so rebinds requested
 * through invalidateAll change no view.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.lifecycle.ViewIds;
import com.teldevo.ui.screens.help.steps.HelpQuestionsStepViewModel;

/**
 * Data binding of layout help_questions_step_fragment: the question list and the help-center
 * button. The view model variable binds no expression; the list is filled by the fragment.
 */
public class HelpQuestionsStepFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RecyclerView questionsList;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final Button helpCenterButton;

  @Nullable
  private HelpQuestionsStepViewModel viewModel;

  public HelpQuestionsStepFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.toolbar = root.findViewById(ViewIds.toolbar);
    this.questionsList = root.findViewById(ViewIds.questions_list);
    this.bottomContainer = root.findViewById(ViewIds.bottom_container);
    this.helpCenterButton = root.findViewById(ViewIds.help_center_button);
    // Tags the root so the framework can find this binding from the view.
    setRootTag(root);
  }

  public void setViewModel(@Nullable HelpQuestionsStepViewModel viewModel) {
    // No rebind is requested here because no view reads the model.
    this.viewModel = viewModel;
  }

  @Override
  public void invalidateAll() {
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Always false, since nothing is ever left to bind.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (variableId == 60) {
      // A null variable clears the stored model; any other type throws ClassCastException.
      setViewModel((HelpQuestionsStepViewModel) variable);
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
  }
}
