package app.ui.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.annotation.NonNull;

import app.lifecycle.ViewIds;

/**
 * The address block of the details page.
 */
public class ReviewView extends SectionBinding {
  @NonNull
  public final AppCompatTextView rwText;

  /** The block itself, whose id names it for the section tracking. */
  @NonNull
  public final View content;

  @NonNull
  public final View container;

  @NonNull
  public final View layout;

  public ReviewView(@NonNull View root) {
    super(root);
    this.rwText = find(root, ViewIds.rwText);
    this.content = root;
    this.container = root;
    this.layout = root;
  }
}
