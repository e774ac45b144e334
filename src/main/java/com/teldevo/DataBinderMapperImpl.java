/*
 * Chooses the data binding class for an inflated layout by its layout id. The single-root
 * getDataBinder walks a fixed if-else chain of LayoutIds constants, building a new binding from
 * the given component and root view on the first match. Ids not in the chain go to
 * DetailsBindings, and null comes back when that also finds nothing. Tag-to-layout lookup is
 * likewise handed to DetailsBindings, while the multi-root lookup and the BR id naming answer null
 * for every input. The class holds no state, so its methods can be called in any order.
 */
package com.teldevo;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.lifecycle.LayoutIds;
import app.ui.databinding.DetailsBindings;
import app.ui.databinding.BelbeRioBinding;
import app.ui.databinding.HelpNoBookingStepFragmentBinding;
import app.ui.databinding.HelpNoConfirmationStepBinding;
import app.ui.databinding.HelpQuestionsStepFragmentBinding;
import app.ui.databinding.HelpWrongEmailStepFragmentBinding;
import app.ui.databinding.HtmlContentBinding;
import app.ui.databinding.SignOutActivityBinding;
import app.ui.databinding.SignUpFailureActivityBinding;
import M4.FrontDoorFragmentBinding;
import M4.HtgFrontDoorFragmentBinding;
import databinding.ActivityHelpBinding;
import databinding.BasicBrowserActivityBinding;
import databinding.CancellationSentStepBinding;
import databinding.CustomerSupportActivityBinding;
import databinding.MultiWishlistFragmentBinding;
import databinding.OrdersFragmentBinding;
import databinding.ProfileParentBinding;
import databinding.SignInEmailActivityBinding;
import databinding.IdItemBindingImpl;
import databinding.SearchFragmentBinding;
import databinding.SingleWishlistBinding;

/**
 * Binder mapper of the app's screens: gives DataBindingUtil the binding class of each screen
 * layout the screens inflate. Other layouts are left to the other mappers (null).
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Each call builds a fresh binding object and nothing is cached, so inflating the same layout
   * twice yields two separate bindings. Matching is by int equality on the id alone; the view's
   * contents are never checked against it.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Branches are tried top to bottom and the first equal constant wins: an id equal to
    // LayoutIds.orders_fragment is compared against nine constants before OrdersFragmentBinding is
    // built.
    if (layoutId == LayoutIds.help_no_booking_step_fragment) {
      return new HelpNoBookingStepFragmentBinding(component, view);
    } else if (layoutId == LayoutIds.help_no_confirmation_step) {
      return new HelpNoConfirmationStepBinding(component, view);
    } else if (layoutId == LayoutIds.help_questions_step_fragment) {
      return new HelpQuestionsStepFragmentBinding(component, view);
    } else if (layoutId == LayoutIds.help_wrong_email_step_fragment) {
      return new HelpWrongEmailStepFragmentBinding(component, view);
    } else if (layoutId == LayoutIds.bookable_services_fragment) {
      return new BelbeRioBinding(component, view);
    } else if (layoutId == LayoutIds.cancellation_sent_step_fragment) {
      return new CancellationSentStepBinding(component, view);
    } else if (layoutId == LayoutIds.cancellation_activity) {
      // The three cancellation layouts map to types reached through
      // databinding.CancellationStepsBindings, written by full name because they are not imported.
      return new databinding.CancellationStepsBindings.CancellationActivityBinding(component, view);
    } else if (layoutId == LayoutIds.cancellation_start_fragment) {
      return new databinding.CancellationStepsBindings.CancellationStartBinding(component, view);
    } else if (layoutId == LayoutIds.cancellation_form_fragment) {
      return new databinding.CancellationStepsBindings.CancellationFormBinding(component, view);
    } else if (layoutId == LayoutIds.orders_fragment) {
      return new OrdersFragmentBinding(component, view);
    } else if (layoutId == LayoutIds.profile_parent_fragment) {
      return new ProfileParentBinding(component, view);
    } else if (layoutId == LayoutIds.multi_wishlist_fragment) {
      return new MultiWishlistFragmentBinding(component, view);
    } else if (layoutId == LayoutIds.single_wishlist_fragment) {
      return new SingleWishlistBinding(component, view);
    } else if (layoutId == LayoutIds.html_content_activity) {
      return new HtmlContentBinding(component, view);
    } else if (layoutId == LayoutIds.sign_in_email_activity) {
      return new SignInEmailActivityBinding(component, view);
    } else if (layoutId == LayoutIds.sign_out_activity) {
      return new SignOutActivityBinding(component, view);
    } else if (layoutId == LayoutIds.sign_up_failure_activity) {
      return new SignUpFailureActivityBinding(component, view);
    } else if (layoutId == LayoutIds.htg_front_door_fragment) {
      return new HtgFrontDoorFragmentBinding(component, view);
    } else if (layoutId == LayoutIds.front_door_fragment) {
      return new FrontDoorFragmentBinding(component, view);
    } else if (layoutId == LayoutIds.help_activity) {
      return new ActivityHelpBinding(component, view);
    } else if (layoutId == LayoutIds.availability_calendar_activity) {
      return new databinding.SearchState(component, view);
    } else if (layoutId == LayoutIds.customer_support_activity) {
      return new CustomerSupportActivityBinding(component, view);
    } else if (layoutId == LayoutIds.basic_browser_activity) {
      return new BasicBrowserActivityBinding(component, view);
    } else if (layoutId == LayoutIds.wishlist_edit_activity) {
      return new app.ui.databinding.WishListEditBinding(component, view);
    } else if (layoutId == LayoutIds.wishlist_map_activity) {
      return new app.ui.databinding.WishlistMapActivityBinding(component, view);
    } else if (layoutId == LayoutIds.filters_fragment) {
      return new databinding.FragmentFiltersBinding(component, view);
    } else if (layoutId == LayoutIds.search_fragment) {
      return new SearchFragmentBinding(component, view);
    } else if (layoutId == LayoutIds.id_item) {
      return new IdItemBindingImpl(component, view);
    } else if (layoutId == LayoutIds.search_popular_locations_item) {
      return new app.ui.databinding.SearchPopularLocationsItemBindingImpl(component, view);
    }
    // Offer details and the screens it opens
    ViewDataBinding details = DetailsBindings.getDataBinder(component, view, layoutId);
    // Only an id that matches none of the branches above reaches DetailsBindings, so an id present
    // both here and there is always served by the chain above.
    if (details != null) {
      return details;
    }
    // Reached when DetailsBindings also has no binding for the id.
    return null;
  }

  /**
   * The views argument and the layout id are both ignored, and DetailsBindings is not consulted,
   * so an array-root lookup gets null even for its layouts.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // None of these layouts has a merge root, so there is never more than one root view.
    return null;
  }

  /**
   * Tag lookup is handed wholly to DetailsBindings; whatever it returns, including for a tag it
   * does not know, passes through unchanged.
   */
  @Override
  public int getLayoutId(String tag) {
    return DetailsBindings.getLayoutId(tag);
  }

  /**
   * Every localId gets null, so this mapper supplies no readable names for binding resource ids.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
