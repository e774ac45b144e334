/*
 * Adds no views beyond those of InfoItemRowBinding. Its inflate gives the details_item layout a
 * typed entry point and passes the parent and attach flag straight to the inflater.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.lifecycle.LayoutIds;
import app.lifecycle.ViewIds;

/** Binding of layout details_item: a row with only its info and details link. */
public class DetailsItemBinding extends InfoItemRowBinding {
  public DetailsItemBinding(@NonNull View root) {
    super(root);
  }

  @NonNull
  public static DetailsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    return new DetailsItemBinding(inflater.inflate(LayoutIds.details_item, parent, attachToParent));
  }
}
