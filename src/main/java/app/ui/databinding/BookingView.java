package app.ui.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.annotation.NonNull;

import app.lifecycle.ViewIds;

/**
 * The booking block of the details page: the price and the button that books the offer.
 */
public class BookingView extends SectionBinding {
  @NonNull
  public final AppCompatTextView bvPrice;

  @NonNull
  public final AppCompatButton bvBookNow;

  /** The block itself, whose id names it for the section tracking. */
  @NonNull
  public final View content;

  @NonNull
  public final View container;

  @NonNull
  public final View layout;

  public BookingView(@NonNull View root) {
    super(root);
    this.bvPrice = find(root, ViewIds.bvPrice);
    this.bvBookNow = find(root, ViewIds.bvBookNow);
    this.content = root;
    this.container = root;
    this.layout = root;
  }
}
