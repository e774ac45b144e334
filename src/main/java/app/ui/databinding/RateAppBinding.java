/*
 * Gives typed access to the rate-app card: its animator, three answer icons with their captions,
 * the yes and no texts and a close icon, all looked up once in the constructor. Every data-binding
 * hook is empty or returns false, so the binding never writes to these views. Anything they show,
 * including which animator child is visible, is set by callers.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.lifecycle.LayoutIds;
import app.lifecycle.ViewIds;

/** Binding of the rate_app layout: the rate-app card, whose animator shows the question, the store prompt or the thanks. The layout declares no variables. */
public class RateAppBinding extends ViewDataBinding {
  @NonNull
  public final ViewAnimator animator;

  @NonNull
  public final ImageView btnLike;

  @NonNull
  public final TextView txtLike;

  @NonNull
  public final ImageView btnNeutral;

  @NonNull
  public final TextView txtNeutral;

  @NonNull
  public final ImageView btnDislike;

  @NonNull
  public final TextView txtDislike;

  @NonNull
  public final TextView txtYes;

  @NonNull
  public final TextView txtNo;

  @NonNull
  public final ImageView imgClose;


  public RateAppBinding(@NonNull View root) {
    // No binding component and zero local fields, because nothing here is observed.
    super(null, root, 0);
    // findViewById yields null for any id the layout lacks, so these @NonNull fields hold only
    // while rate_app keeps every id.
    this.animator = root.findViewById(ViewIds.animator);
    this.btnLike = root.findViewById(ViewIds.btnLike);
    this.txtLike = root.findViewById(ViewIds.txtLike);
    this.btnNeutral = root.findViewById(ViewIds.btnNeutral);
    this.txtNeutral = root.findViewById(ViewIds.txtNeutral);
    this.btnDislike = root.findViewById(ViewIds.btnDislike);
    this.txtDislike = root.findViewById(ViewIds.txtDislike);
    this.txtYes = root.findViewById(ViewIds.txtYes);
    this.txtNo = root.findViewById(ViewIds.txtNo);
    this.imgClose = root.findViewById(ViewIds.imgClose);
  }

  @NonNull
  public static RateAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the returned root is always the card itself, and then added to parent
    // only when that is both asked for and possible.
    View root = inflater.inflate(LayoutIds.rate_app, parent, false);
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return new RateAppBinding(root);
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object value) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    // Always false, so executePendingBindings has nothing to run for this binding.
    return false;
  }
}
