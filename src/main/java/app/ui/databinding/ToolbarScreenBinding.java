package app.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import app.policy.PolicyViewModel;

import com.google.android.material.appbar.AppBarLayout;

/**
 * An abstract binding for a screen with an app bar, a coordinator, a toolbar and a title text. It
 * also holds a nullable model field, but declares no setter for that field here.
 */
public abstract class ToolbarScreenBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Protected so that a subclass can read or set it.
   */
  protected @Nullable PolicyViewModel toolbarModel;

  protected ToolbarScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, CoordinatorLayout coordinator, Toolbar toolbar,
      AppCompatTextView toolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.coordinator = coordinator;
    this.toolbar = toolbar;
    // The toolbarTitle parameter is stored as titleText.
    this.titleText = toolbarTitle;
  }
}
