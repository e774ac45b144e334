package app.ui.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.annotation.NonNull;

import app.lifecycle.ViewIds;

/**
 * The optional extras block of the details page: the button that opens the bookable extras.
 */
public class ChipView extends SectionBinding {
  @NonNull
  public final AppCompatButton chContent;

  /** The block itself, whose id names it for the section tracking. */
  @NonNull
  public final View content;

  @NonNull
  public final View container;

  @NonNull
  public final View layout;

  public ChipView(@NonNull View root) {
    super(root);
    this.chContent = find(root, ViewIds.chContent);
    this.content = root;
    this.container = root;
    this.layout = root;
  }
}
