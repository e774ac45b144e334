package app.ui.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.annotation.NonNull;

import app.lifecycle.ViewIds;

/**
 * The owner block of the details page: the owner's name and the buttons to message and call them.
 */
public class OwnerView extends SectionBinding {
  @NonNull
  public final AppCompatTextView ovName;

  @NonNull
  public final AppCompatButton ovMessage;

  @NonNull
  public final AppCompatButton ovCall;

  /** The block itself, whose id names it for the section tracking. */
  @NonNull
  public final View content;

  @NonNull
  public final View container;

  @NonNull
  public final View layout;

  public OwnerView(@NonNull View root) {
    super(root);
    this.ovName = find(root, ViewIds.ovName);
    this.ovMessage = find(root, ViewIds.ovMessage);
    this.ovCall = find(root, ViewIds.ovCall);
    this.content = root;
    this.container = root;
    this.layout = root;
  }
}
