package app.ui.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.lifecycle.LayoutIds;

/**
 * The bindings of the offer details layouts and of the screens the details open, for the app's
 * binder mapper; null for any other layout.
 */
public final class DetailsBindings {
  private DetailsBindings() {
  }

  public static ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId == LayoutIds.details_fragment) {
      return new DetailsBinding(component, view);
    } else if (layoutId == LayoutIds.details_list_item) {
      return new DetailsListItemBindingImpl(component, view);
    } else if (layoutId == LayoutIds.costs_activity) {
      return new CostsBinding(component, view);
    } else if (layoutId == LayoutIds.room_info_activity) {
      return new databinding.ActivityRoomInfoBinding(view);
    } else if (layoutId == LayoutIds.gallery_activity) {
      return new databinding.ActivityGalleryBinding(view);
    } else if (layoutId == LayoutIds.onsite_inquiry_activity) {
      return new databinding.OnsiteInquiryActivityBinding(view);
    } else if (layoutId == LayoutIds.reviews_activity) {
      return new databinding.ReviewsBinding(view);
    } else if (layoutId == LayoutIds.policy_activity) {
      return new ToolbarScreenBindingImpl(component, view);
    }
    return null;
  }

  /** The layout of a screen root's tag ("layout/<name>_0"), for screens that bind an inflated view; 0 for others. */
  public static int getLayoutId(String tag) {
    Integer id = LAYOUTS.get(tag);
    return id == null ? 0 : id;
  }

  private static final java.util.Map<String, Integer> LAYOUTS = new java.util.HashMap<>();

  static {
    LAYOUTS.put("layout/costs_activity_0", LayoutIds.costs_activity);
    LAYOUTS.put("layout/room_info_activity_0", LayoutIds.room_info_activity);
    LAYOUTS.put("layout/policy_activity_0", LayoutIds.policy_activity);
    LAYOUTS.put("layout/gallery_activity_0", LayoutIds.gallery_activity);
    LAYOUTS.put("layout/reviews_activity_0", LayoutIds.reviews_activity);
    LAYOUTS.put("layout/onsite_inquiry_activity_0", LayoutIds.onsite_inquiry_activity);
  }
}
