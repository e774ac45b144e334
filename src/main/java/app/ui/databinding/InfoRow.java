package app.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import app.lifecycle.ViewIds;

/**
 * A divider between two blocks of the details page.
 */
public class InfoRow extends SectionBinding {
  /** The block itself, whose id names it for the section tracking. */
  @NonNull
  public final View content;

  @NonNull
  public final View container;

  @NonNull
  public final View layout;

  public InfoRow(@NonNull View root) {
    super(root);
    this.content = root;
    this.container = root;
    this.layout = root;
  }
}
