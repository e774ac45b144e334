/*
 * Binds one booking to the order screen's views. Typed setters store the order, the two date
 * formatters and two flags, then request a rebind that raises a dirty flag; executeBindings writes
 * texts and visibilities from those values. The dirty flag, guarded by the binding's own lock, is
 * what hasPendingBindings reports. The view model and remote config setters only store their
 * values and schedule nothing, and setVariable accepts no id, so all input comes through the typed
 * setters.
 */
package databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.teldevo.R;
import com.teldevo.shared.common.model.orders.Order;
import com.teldevo.ui.screens.order.OrderViewModel;

import java.text.SimpleDateFormat;

import remoteconfig.RemoteConfig;

/**
 * Data binding of layout order_fragment: the details of one booking. The order fills the title,
 * status, stay, guests, booking number and prices; [showError] shows the error text and
 * [isPdfLoading] the progress of the booking's PDF.
 */
public class OrderFragmentBinding extends ViewDataBinding {
  @NonNull public final AppBarLayout ofAppBar;
  @NonNull public final Toolbar toolbar;
  @NonNull public final NestedScrollView svContent;
  @NonNull public final TextView ofTitle;
  @NonNull public final TextView ofStatus;
  @NonNull public final TextView ofError;
  @NonNull public final ProgressBar ofPdfProgress;
  @NonNull public final TextView ofCheckIn;
  @NonNull public final TextView ofCheckOut;
  @NonNull public final TextView ofGuests;
  @NonNull public final TextView ofBookingNumber;
  @NonNull public final Button ofPrimaryActionButton;
  @NonNull public final Button ofBookingActionButton;
  @NonNull public final View ofLocationDivider;
  @NonNull public final TextView ofLocationTitle;
  @NonNull public final TextView ofLocation;
  @NonNull public final TextView ofLocationTrail;
  @NonNull public final FrameLayout ofMap;
  @NonNull public final Button ofNavigationButton;
  @NonNull public final View ofWeatherSeparator;
  @NonNull public final ComposeView ofWeather;
  @NonNull public final RecyclerView ofStoryContent;
  @NonNull public final LinearLayout ofCostDetails;
  @NonNull public final LinearLayout ofTravelPrice;
  @NonNull public final TextView ofTravelPriceLabel;
  @NonNull public final TextView ofTravelPriceValue;
  @NonNull public final TextView ofTotalPrice;
  @NonNull public final Button ofCostButton;
  @NonNull public final Button ofReceiptButton;
  @NonNull public final View ofInsuranceSeparator;
  @NonNull public final ComposeView ofInsurance;
  @NonNull public final View ofMobilitySeparator;
  @NonNull public final ComposeView ofMobility;
  @NonNull public final View ofSignInViewSeparator;
  @NonNull public final ComposeView ofSignInView;
  @NonNull public final RecyclerView ofPolicies;
  @NonNull public final RecyclerView ofTermsAndPayment;
  @NonNull public final Button ofCustomerSupport;
  @NonNull public final WebView ofPdfWebView;

  @Nullable private Order order;
  @Nullable private OrderViewModel viewModel;
  @Nullable private RemoteConfig remoteConfig;
  @Nullable private SimpleDateFormat shortDateFormatter;
  @Nullable private SimpleDateFormat longDateFormatter;
  private boolean showError;
  private boolean isPdfLoading;

  public OrderFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The zero count means no observable fields are tracked, which matches onFieldChange never
    // reporting a change.
    super(bindingComponent, root, 0);
    ofAppBar = root.findViewById(R.id.of_app_bar);
    toolbar = root.findViewById(R.id.toolbar);
    svContent = root.findViewById(R.id.sv_content);
    ofTitle = root.findViewById(R.id.of_title);
    ofStatus = root.findViewById(R.id.of_status);
    ofError = root.findViewById(R.id.of_error);
    ofPdfProgress = root.findViewById(R.id.of_pdf_progress);
    ofCheckIn = root.findViewById(R.id.of_check_in);
    ofCheckOut = root.findViewById(R.id.of_check_out);
    ofGuests = root.findViewById(R.id.of_guests);
    ofBookingNumber = root.findViewById(R.id.of_booking_number);
    ofPrimaryActionButton = root.findViewById(R.id.of_primary_action_button);
    ofBookingActionButton = root.findViewById(R.id.of_booking_action_button);
    ofLocationDivider = root.findViewById(R.id.of_location_divider);
    ofLocationTitle = root.findViewById(R.id.of_location_title);
    ofLocation = root.findViewById(R.id.of_location);
    ofLocationTrail = root.findViewById(R.id.of_location_trail);
    ofMap = root.findViewById(R.id.of_map);
    ofNavigationButton = root.findViewById(R.id.of_navigation_button);
    ofWeatherSeparator = root.findViewById(R.id.of_weather_separator);
    ofWeather = root.findViewById(R.id.of_weather);
    ofStoryContent = root.findViewById(R.id.of_story_content);
    ofCostDetails = root.findViewById(R.id.of_cost_details);
    ofTravelPrice = root.findViewById(R.id.of_travel_price);
    ofTravelPriceLabel = root.findViewById(R.id.of_travel_price_label);
    ofTravelPriceValue = root.findViewById(R.id.of_travel_price_value);
    ofTotalPrice = root.findViewById(R.id.of_total_price);
    ofCostButton = root.findViewById(R.id.of_cost_button);
    ofReceiptButton = root.findViewById(R.id.of_receipt_button);
    ofInsuranceSeparator = root.findViewById(R.id.of_insurance_separator);
    ofInsurance = root.findViewById(R.id.of_insurance);
    ofMobilitySeparator = root.findViewById(R.id.of_mobility_separator);
    ofMobility = root.findViewById(R.id.of_mobility);
    ofSignInViewSeparator = root.findViewById(R.id.of_sign_in_view_separator);
    ofSignInView = root.findViewById(R.id.of_sign_in_view);
    ofPolicies = root.findViewById(R.id.of_policies);
    ofTermsAndPayment = root.findViewById(R.id.of_terms_and_payment);
    ofCustomerSupport = root.findViewById(R.id.of_customer_support);
    ofPdfWebView = root.findViewById(R.id.of_pdf_web_view);
    // Tags the root with this binding so it can later be found from the view.
    setRootTag(root);
  }

  @NonNull
  public static OrderFragmentBinding bind(@NonNull View view) {
    // Used for a root that is already inflated; no binding component is passed.
    return new OrderFragmentBinding(null, view);
  }

  public void setOrder(@Nullable Order order) {
    this.order = order;
    requestRebind();
  }

  public void setViewModel(@Nullable OrderViewModel viewModel) {
    this.viewModel = viewModel;
  }

  public void setRemoteConfig(@Nullable RemoteConfig remoteConfig) {
    this.remoteConfig = remoteConfig;
  }

  public void setShortDateFormatter(@Nullable SimpleDateFormat formatter) {
    this.shortDateFormatter = formatter;
    requestRebind();
  }

  public void setLongDateFormatter(@Nullable SimpleDateFormat formatter) {
    this.longDateFormatter = formatter;
    requestRebind();
  }

  public void setShowError(boolean showError) {
    this.showError = showError;
    requestRebind();
  }

  public void setIsPdfLoading(boolean isPdfLoading) {
    this.isPdfLoading = isPdfLoading;
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returning false for every id tells the caller no variable was set; values come in only
    // through the typed setters.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void invalidateAll() {
    // Goes through the overridden requestRebind, so invalidateAll also raises the dirty flag.
    requestRebind();
  }

  /** Set by every change, cleared once the views show it: executePendingBindings only binds while set. */
  private boolean dirty = true;

  @Override
  protected void requestRebind() {
    // The flag is raised before the parent schedules a pass, so it is already up when that pass
    // runs.
    synchronized (this) {
      dirty = true;
    }
    super.requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Reads under the same lock the setters and executeBindings use, so a flag raised on another
    // thread is seen here.
    synchronized (this) {
      return dirty;
    }
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // The flag is cleared before binding, not after. A setter that runs while the views are
      // being written raises it again and requests another pass, so that change is not lost.
      dirty = false;
    }
    // These two flags apply even with no order, since they are bound before the null check. With a
    // null order every other view keeps its earlier text and visibility.
    ofError.setVisibility(showError ? View.VISIBLE : View.GONE);
    ofPdfProgress.setVisibility(isPdfLoading ? View.VISIBLE : View.GONE);
    // A local copy keeps the null check and all later reads on the same order even if setOrder
    // runs meanwhile.
    Order order = this.order;
    if (order == null) {
      return;
    }
    ofTitle.setText(order.getTitle());
    // Only REQUESTED and CONFIRMED get their own text; every other status value falls to the
    // cancelled text.
    switch (order.status()) {
      case REQUESTED:
        ofStatus.setText(R.string.app_booking_status_requested);
        break;
      case CONFIRMED:
        ofStatus.setText(R.string.app_booking_status_confirmed);
        break;
      default:
        ofStatus.setText(R.string.app_booking_status_cancelled);
        break;
    }
    // The long format wins when both formatters are set. With no formatter, or with either date
    // missing, the check-in and check-out views keep whatever they showed before.
    SimpleDateFormat dates = longDateFormatter != null ? longDateFormatter : shortDateFormatter;
    if (dates != null && order.getCheckIn() != null && order.getCheckOut() != null) {
      // The resource text is a template: every [DATE] becomes the formatted date and every [TIME]
      // the check-in time turned to a string.
      ofCheckIn.setText(text(R.string.app_booking_details_check_in)
          .replace("[DATE]", dates.format(order.getCheckIn())).replace("[TIME]", String.valueOf(order.getCheckInTime())));
      ofCheckOut.setText(text(R.string.app_booking_details_check_out)
          .replace("[DATE]", dates.format(order.getCheckOut())).replace("[TIME]", String.valueOf(order.getCheckOutTime())));
    }
    // Same template scheme: with 3 guests, every [GUESTS] in the resource text becomes 3, and
    // [NUMBER] takes the provider's booking id.
    ofGuests.setText(text(R.string.app_booking_details_guests).replace("[GUESTS]", String.valueOf(order.getGuests())));
    ofBookingNumber.setText(text(R.string.app_booking_details_booking_number).replace("[NUMBER]", String.valueOf(order.getProviderBookingId())));
    ofBookingActionButton.setVisibility(order.isPropertyReviewNeeded() ? View.VISIBLE : View.GONE);
    ofPrimaryActionButton.setVisibility(order.hasOfferData() ? View.VISIBLE : View.GONE);
    // Without a cost both price views keep their old text. With a cost, a missing travel or total
    // price clears that view by setting null.
    if (order.getCost() != null) {
      ofTravelPriceValue.setText(order.getCost().getTravelPrice() == null ? null : order.getCost().getTravelPrice().getFormatted());
      ofTotalPrice.setText(order.getCost().getTotalPrice() == null ? null
          : text(R.string.app_booking_details_total_price).replace("[PRICE]", order.getCost().getTotalPrice().getFormatted()));
    }
    ofReceiptButton.setVisibility(order.getReceiptUrl() == null ? View.GONE : View.VISIBLE);
  }

  private String text(int id) {
    // Strings resolve through the root view's context, so they follow its resources and
    // configuration.
    return getRoot().getContext().getString(id);
  }
}
