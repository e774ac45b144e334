/*
 * Exposes the frame layout the profile screen puts its content into and accepts a view model, yet
 * binds nothing to the views: executeBindings is empty and hasPendingBindings always reports none.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.lifecycle.ViewIds;
import com.teldevo.ui.screens.profile.ProfileParentViewModel;

/**
 * Data binding of layout profile_parent_fragment: only the container the profile page is put in.
 */
public class ProfileParentBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout fragmentContainer;

  @Nullable
  private ProfileParentViewModel viewModel;

  public ProfileParentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.fragmentContainer = root.findViewById(ViewIds.fragment_container);
    // Tags the root with this binding so it can be found again from the view.
    setRootTag(root);
  }

  public void setViewModel(@Nullable ProfileParentViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  public void invalidateAll() {
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only id 60 is taken; any other id returns false so the caller knows it was not set, and an
    // object of another type throws ClassCastException.
    if (variableId == 60) {
      setViewModel((ProfileParentViewModel) variable);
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
