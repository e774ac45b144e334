package app.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import app.lifecycle.ViewIds;

/**
 * The units block of the details page: the other units of the property.
 */
public class CarouselView extends SectionBinding {
  /** The block itself, whose id names it for the section tracking. */
  @NonNull
  public final View content;

  @NonNull
  public final View container;

  @NonNull
  public final View layout;

  public CarouselView(@NonNull View root) {
    super(root);
    this.content = root;
    this.container = root;
    this.layout = root;
  }
}
