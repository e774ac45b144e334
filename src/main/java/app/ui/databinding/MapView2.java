package app.ui.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.annotation.NonNull;

import app.lifecycle.ViewIds;

/**
 * The location block of the details page: where the offer is; tapping it opens the map.
 */
public class MapView2 extends SectionBinding {
  @NonNull
  public final AppCompatTextView mvText;

  /** The block itself, whose id names it for the section tracking. */
  @NonNull
  public final View content;

  @NonNull
  public final View container;

  @NonNull
  public final View layout;

  public MapView2(@NonNull View root) {
    super(root);
    this.mvText = find(root, ViewIds.mvText);
    this.content = root;
    this.container = root;
    this.layout = root;
  }
}
