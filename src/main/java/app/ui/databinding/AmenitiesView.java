package app.ui.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.annotation.NonNull;

import app.lifecycle.ViewIds;

/**
 * The property id block of the details page.
 */
public class AmenitiesView extends SectionBinding {
  @NonNull
  public final AppCompatTextView amText;

  /** The block itself, whose id names it for the section tracking. */
  @NonNull
  public final View content;

  @NonNull
  public final View container;

  @NonNull
  public final View layout;

  public AmenitiesView(@NonNull View root) {
    super(root);
    this.amText = find(root, ViewIds.amText);
    this.content = root;
    this.container = root;
    this.layout = root;
  }
}
