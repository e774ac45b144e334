/*
 * Binds legal_info_item, whose root is its only view: the TextView is both the description field
 * and what getRoot returns.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.lifecycle.LayoutIds;

/** Binding of layout legal_info_item: one legal text of an offer. */
public final class LegalInfoItemBinding implements ViewBinding {
  @NonNull
  public final TextView lidiDescription;

  private LegalInfoItemBinding(@NonNull TextView lidiDescription) {
    this.lidiDescription = lidiDescription;
  }

  @NonNull
  public static LegalInfoItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The cast requires the inflated view to be a TextView, or inflate throws ClassCastException.
    return new LegalInfoItemBinding((TextView) inflater.inflate(LayoutIds.legal_info_item, parent, attachToParent));
  }

  @Override
  @NonNull
  public View getRoot() {
    // Same object as lidiDescription, so callers may use either.
    return lidiDescription;
  }
}
