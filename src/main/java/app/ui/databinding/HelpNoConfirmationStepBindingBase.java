/*
 * Holds the views of the no-confirmation help step and declares four nullable variables with
 * abstract setters. A subclass supplies the views through the constructor and decides in each
 * setter how the stored value is applied. Nothing here reads the variables, so their effect lives
 * entirely in the subclass's bindings.
 */
package app.ui.databinding;

import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.teldevo.ui.screens.help.steps.HelpNoConfirmationStepViewModel;

/**
 * Views of the "no confirmation received" help step and its four variables. The variables stay
 * null until their setters run.
 */
public abstract class HelpNoConfirmationStepBindingBase extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final LinearLayout containerReasons;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView linkText;

  @NonNull
  public final AppCompatTextView tvNoConfirmationTitle;

  /**
   * Protected so that the subclass's setters and bindings can read and write it directly; the same
   * holds for the three fields below.
   */
  protected @Nullable HelpNoConfirmationStepViewModel model;

  /**
   * A boxed Boolean, so an unset value (null) stays distinct from false.
   */
  protected @Nullable Boolean visible;

  protected @Nullable ClickableSpan linkSpan;

  protected @Nullable ClickableSpan secondLinkSpan;

  protected HelpNoConfirmationStepBindingBase(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appbar, CoordinatorLayout coordinator,
      LinearLayout containerReasons, Toolbar toolbar, AppCompatTextView linkText,
      AppCompatTextView tvNoConfirmationTitle) {
    // _localFieldCount tells the framework how many observable fields the subclass may register.
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.coordinator = coordinator;
    this.containerReasons = containerReasons;
    this.toolbar = toolbar;
    this.linkText = linkText;
    this.tvNoConfirmationTitle = tvNoConfirmationTitle;
  }

  public abstract void setModel(@Nullable HelpNoConfirmationStepViewModel model);

  public abstract void setVisible(@Nullable Boolean visible);

  public abstract void setLinkSpan(@Nullable ClickableSpan linkSpan);

  public abstract void setSecondLinkSpan(@Nullable ClickableSpan secondLinkSpan);
}
