package app.ui.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.annotation.NonNull;

import app.lifecycle.ViewIds;

/**
 * The ratings block of the details page: the offer's score, label and number of reviews.
 */
public class RatingView extends SectionBinding {
  @NonNull
  public final AppCompatTextView rvText;

  /** The block itself, whose id names it for the section tracking. */
  @NonNull
  public final View content;

  @NonNull
  public final View container;

  @NonNull
  public final View layout;

  public RatingView(@NonNull View root) {
    super(root);
    this.rvText = find(root, ViewIds.rvText);
    this.content = root;
    this.container = root;
    this.layout = root;
  }
}
