package app.ui.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.annotation.NonNull;

import app.lifecycle.ViewIds;

/**
 * The rooms block of the details page: the button that opens the room information.
 */
public class CalendarView extends SectionBinding {
  @NonNull
  public final AppCompatButton cvContent;

  /** The block itself, whose id names it for the section tracking. */
  @NonNull
  public final View content;

  @NonNull
  public final View container;

  @NonNull
  public final View layout;

  public CalendarView(@NonNull View root) {
    super(root);
    this.cvContent = find(root, ViewIds.cvContent);
    this.content = root;
    this.container = root;
    this.layout = root;
  }
}
