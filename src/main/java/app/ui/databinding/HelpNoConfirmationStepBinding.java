/*
 * Binds a help step screen whose link text view shows a spannable built from a visibility flag and
 * two clickable spans. Each span or flag setter stores its value, sets its dirty bit under the
 * lock, notifies listeners under its variable id and requests a rebind. executeBindings reads and
 * clears the bits, then rebuilds the text through LinkTextBuilder when any relevant bit is set.
 * The model is registered as local field 0, so its changes arrive through onFieldChange.
 */
package app.ui.databinding;

import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.lifecycle.ViewIds;
import app.text.LinkTextBuilder;

import com.google.android.material.appbar.AppBarLayout;
import com.teldevo.ui.screens.help.steps.HelpNoConfirmationStepViewModel;

public class HelpNoConfirmationStepBinding extends HelpNoConfirmationStepBindingBase {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  private static final SparseIntArray viewIndexMap;

  static {
    viewIndexMap = new SparseIntArray();
    viewIndexMap.put(ViewIds.container_reasons, 2);
    viewIndexMap.put(ViewIds.tv_no_confirmation_title, 3);
    viewIndexMap.put(ViewIds.appbar, 4);
    viewIndexMap.put(ViewIds.toolbar, 5);
  }

  /* dirty flags: 0x1 model, 0x2 visible, 0x4 linkSpan, 0x8 secondLinkSpan, 0x10 invalidate all */
  private long mDirtyFlags = -1L;

  public HelpNoConfirmationStepBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots are mapped: the coordinator and the link text by tag as slots 0 and 1, and the
    // reasons container, title, app bar and toolbar by id as slots 2 to 5.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewIndexMap));
  }
  private HelpNoConfirmationStepBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 1 here reserves one observable local field, which is the model's slot 0 in
    // onFieldChange.
    super(bindingComponent, root, 1
        , (AppBarLayout) bindings[4]
        , (CoordinatorLayout) bindings[0]
        , (LinearLayout) bindings[2]
        , (Toolbar) bindings[5]
        , (AppCompatTextView) bindings[1]
        , (AppCompatTextView) bindings[3]
        );
    this.coordinator.setTag(null);
    this.linkText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x10 is the invalidate-all bit, and the 0x1e mask in executeBindings includes it, so the
        // first pass builds the text.
        mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Each id matches the one its setter passes to notifyPropertyChanged. An unknown id returns
    // false, and a value of the wrong type fails the cast with a ClassCastException.
    if (35 == variableId) {
      setVisible((Boolean) variable);
    }
    else if (34 == variableId) {
      setLinkSpan((ClickableSpan) variable);
    }
    else if (64 == variableId) {
      setSecondLinkSpan((ClickableSpan) variable);
    }
    else if (60 == variableId) {
      setModel((HelpNoConfirmationStepViewModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setLinkSpan(@Nullable ClickableSpan LinkSpan) {
    this.linkSpan = LinkSpan;
    // Bits are set under the same lock that executeBindings uses to read and clear them, so a bit
    // set during a pass is kept for the next pass.
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    // Listeners that observe this binding are told that property 34 changed before the rebind is
    // queued.
    notifyPropertyChanged(34);
    super.requestRebind();
  }
  @Override
  public void setVisible(@Nullable Boolean Visible) {
    this.visible = Visible;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(35);
    super.requestRebind();
  }
  @Override
  public void setModel(@Nullable HelpNoConfirmationStepViewModel Model) {
    this.model = Model;
  }
  @Override
  public void setSecondLinkSpan(@Nullable ClickableSpan SecondLinkSpan) {
    this.secondLinkSpan = SecondLinkSpan;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(64);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Local field 0 is the model; any other id returns false, so no rebind follows.
        return onModelChanged((HelpNoConfirmationStepViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onModelChanged(HelpNoConfirmationStepViewModel Model, int fieldId) {
    // Field id 0 reports a change of the whole model. It sets bit 0x1 and returns true, which lets
    // the base class request a rebind.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying the flags and clearing them in one locked step means that a setter running later
      // in the pass starts a new pass and does not lose its bit.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Boolean visible = this.visible;
    ClickableSpan linkSpan = this.linkSpan;
    ClickableSpan secondLinkSpan = this.secondLinkSpan;
    Spannable linkTextVisibleLinkSpanBoolean = null;
    boolean visibleBoolean = false;

    // 0x1e is 0x2 | 0x4 | 0x8 | 0x10, which covers visible, linkSpan, secondLinkSpan and
    // invalidate-all. For example, after only setLinkSpan the flags are 0x4, and 0x4 & 0x1e is
    // nonzero, so the text is rebuilt from the current values of all three.
    if ((dirtyFlags & 0x1eL) != 0) {
      // A null flag unboxes to false.
      visibleBoolean = ViewDataBinding.safeUnbox(visible);
      // The second span is passed before the first, so changing the argument order changes which
      // span goes to which part of the builder's input.
      linkTextVisibleLinkSpanBoolean = LinkTextBuilder.build(getRoot().getContext(), secondLinkSpan, linkSpan, visibleBoolean);
    }
    if ((dirtyFlags & 0x1eL) != 0) {
      // The adapter leaves the view alone when the new text has the same content as the current
      // text.
      TextViewBindingAdapter.setText(this.linkText, linkTextVisibleLinkSpanBoolean);
    }
  }
}
