package app.ui.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.annotation.NonNull;

import app.lifecycle.ViewIds;

/**
 * The stay of the details page (dates and guests) and the buttons that change the dates and the guests.
 */
public class PriceRow extends SectionBinding {
  @NonNull
  public final AppCompatTextView prText;

  @NonNull
  public final AppCompatButton prChangeDates;

  @NonNull
  public final AppCompatButton prGuests;

  /** The block itself, whose id names it for the section tracking. */
  @NonNull
  public final View content;

  @NonNull
  public final View container;

  @NonNull
  public final View layout;

  public PriceRow(@NonNull View root) {
    super(root);
    this.prText = find(root, ViewIds.prText);
    this.prChangeDates = find(root, ViewIds.prChangeDates);
    this.prGuests = find(root, ViewIds.prGuests);
    this.content = root;
    this.container = root;
    this.layout = root;
  }
}
