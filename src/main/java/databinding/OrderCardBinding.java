/*
 * Wraps an order card layout whose LinearLayout root holds the booking's image view and its info
 * view. inflate builds the binding through bind, which callers can also use on a root that is
 * already inflated.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.teldevo.R;
import com.teldevo.ui.components.cards.order.OrderCardImageView;
import com.teldevo.ui.components.cards.order.OrderCardInfoView;

/**
 * View binding of layout order_card: a booking's image above its details.
 */
public final class OrderCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final OrderCardImageView image;

  @NonNull
  public final OrderCardInfoView card;

  private OrderCardBinding(@NonNull LinearLayout rootView, @NonNull OrderCardImageView image,
      @NonNull OrderCardInfoView card) {
    this.rootView = rootView;
    this.image = image;
    this.card = card;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with the parent but attaching by hand lets the parent's layout params apply, while
    // the root is added only when a parent exists.
    View root = inflater.inflate(R.layout.order_card, parent, false);
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderCardBinding bind(@NonNull View rootView) {
    // The root must be a LinearLayout or the cast throws ClassCastException.
    return new OrderCardBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.image),
        rootView.findViewById(R.id.card));
  }
}
