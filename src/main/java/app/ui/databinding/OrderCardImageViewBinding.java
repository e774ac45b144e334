/*
 * Binds order_card_image_view, a layout made of a single ImageView, so rootView and image hold the
 * same object.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.teldevo.R;

/**
 * View binding of layout order_card_image_view: the image of a booking card.
 */
public final class OrderCardImageViewBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView image;

  private OrderCardImageViewBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
    this.image = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderCardImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added to parent afterwards only if one was given, so the
    // view cast below is always the ImageView itself and never the parent. Any other root type
    // throws.
    View root = inflater.inflate(R.layout.order_card_image_view, parent, false);
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return new OrderCardImageViewBinding((ImageView) root);
  }
}
