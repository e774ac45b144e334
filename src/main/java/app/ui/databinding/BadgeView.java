package app.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.lifecycle.ViewIds;

/**
 * Binding of the cancellation block of the details list item: the summary text, the timeline list
 * and the button that opens the full policy. No variables are declared.
 */
public class BadgeView extends SectionBinding {
  @NonNull
  public final AppCompatTextView dfcvContent;

  @NonNull
  public final RecyclerView dfcvRecycler;

  @NonNull
  public final AppCompatButton dfcvShowMoreButton;

  public BadgeView(@NonNull View root) {
    super(root);
    this.dfcvContent = find(root, ViewIds.dfcvContent);
    this.dfcvRecycler = find(root, ViewIds.dfcvRecycler);
    this.dfcvShowMoreButton = find(root, ViewIds.dfcvShowMoreButton);
  }
}
