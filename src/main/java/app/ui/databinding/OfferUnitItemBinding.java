/*
 * Binds offer_unit_item, whose root MaterialCardView is both ouliContainer and what getRoot
 * returns. The photo carousel and the price view are looked up beneath it in the private
 * constructor.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;
import com.teldevo.ui.components.cards.offer.OfferCardMediaView;
import com.teldevo.ui.components.cards.offer.OfferUnitCardInfoView;

import app.lifecycle.LayoutIds;
import app.lifecycle.ViewIds;

/** Binding of layout offer_unit_item: one unit of an offer, its photos and its price. */
public final class OfferUnitItemBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView ouliContainer;

  @NonNull
  public final OfferCardMediaView imageCarousel;

  @NonNull
  public final OfferUnitCardInfoView priceView;

  private OfferUnitItemBinding(@NonNull MaterialCardView root) {
    this.ouliContainer = root;
    // findViewById returns null for a missing id, so these @NonNull fields rely on the layout
    // keeping both ids.
    this.imageCarousel = root.findViewById(ViewIds.imageCarousel);
    this.priceView = root.findViewById(ViewIds.priceView);
  }

  @NonNull
  public static OfferUnitItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated view must be a MaterialCardView, or the cast throws.
    return new OfferUnitItemBinding((MaterialCardView) inflater.inflate(LayoutIds.offer_unit_item, parent, attachToParent));
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return ouliContainer;
  }
}
