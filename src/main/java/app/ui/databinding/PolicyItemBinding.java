/*
 * Shows a policy row's call-to-action text. setCtaText stores the string and requests a rebind.
 * The overridden requestRebind sets the dirty flag first, so every path that asks for a rebind,
 * invalidateAll included, leaves a binding pending until executeBindings clears it and copies the
 * text into the view.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.teldevo.R;

/** Data binding of layout policy_item: one tappable policy row showing its call to action. */
public class PolicyItemBinding extends ViewDataBinding {
  @NonNull public final FrameLayout container;
  @NonNull public final TextView ctaTextView;
  @Nullable private String ctaTextValue;

  private PolicyItemBinding(@NonNull View root) {
    super(null, root, 0);
    // The layout's root must be a FrameLayout, or construction throws on this cast.
    container = (FrameLayout) root;
    ctaTextView = root.findViewById(R.id.pi_cta_text);
    setRootTag(root);
  }

  @NonNull
  public static PolicyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.policy_item, parent, false);
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return new PolicyItemBinding(root);
  }

  @Nullable
  public String getCtaText() {
    // Returns the stored value at once, even before the view shows it.
    return ctaTextValue;
  }

  public void setCtaText(@Nullable String ctaText) {
    this.ctaTextValue = ctaText;
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void invalidateAll() {
    requestRebind();
  }

  /** Set by every change, cleared once the views show it: executePendingBindings only binds while set. */
  private boolean dirty = true;

  @Override
  protected void requestRebind() {
    synchronized (this) {
      dirty = true;
    }
    // Because dirty is set before the base call, hasPendingBindings already reports true when the
    // base schedules the rebind.
    super.requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return dirty;
    }
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      dirty = false;
    }
    // A null string clears the text.
    ctaTextView.setText(ctaTextValue);
  }
}
