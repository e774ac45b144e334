package app.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import app.lifecycle.ViewIds;

/**
 * The included services block of the details page.
 */
public class HighlightView extends SectionBinding {
  /** The block itself, whose id names it for the section tracking. */
  @NonNull
  public final View content;

  @NonNull
  public final View container;

  @NonNull
  public final View layout;

  public HighlightView(@NonNull View root) {
    super(root);
    this.content = root;
    this.container = root;
    this.layout = root;
  }
}
