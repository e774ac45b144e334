package app.ui.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.annotation.NonNull;

import app.lifecycle.ViewIds;

/**
 * The cost breakdown block of the details page: the button that opens the price details.
 */
public class ButtonRow extends SectionBinding {
  @NonNull
  public final AppCompatButton brContent;

  /** The block itself, whose id names it for the section tracking. */
  @NonNull
  public final View content;

  @NonNull
  public final View container;

  @NonNull
  public final View layout;

  public ButtonRow(@NonNull View root) {
    super(root);
    this.brContent = find(root, ViewIds.brContent);
    this.content = root;
    this.container = root;
    this.layout = root;
  }
}
