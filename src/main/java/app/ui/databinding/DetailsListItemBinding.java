/*
 * Declares the view handles and the binding variables for the details list-item layout, together
 * with two static inflate methods that return this type. The constructor takes each view by
 * position and stores it in a public final field. The six variables are protected fields paired
 * with abstract setters, so a concrete subclass must supply the setters and the binding pass. The
 * inflate methods load LayoutIds.details_list_item and return the binding attached to it.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import items.DetailsItem;
import app.lifecycle.LayoutIds;

import com.teldevo.shared.common.model.offers.OfferPriceInfo;
import com.teldevo.ui.components.cards.offer.OfferCardGalleryView;
import com.teldevo.ui.components.cards.offer.OfferCardInfoDetailsView;
import com.teldevo.ui.screens.details.OfferDetailsScreen;
import com.teldevo.ui.views.DescriptionDetailsView;
import com.teldevo.ui.views.ErrorView;
import com.teldevo.ui.views.InfoGroupSummaryDetailsView;
import com.teldevo.ui.views.ReasonsToBookView;
import com.teldevo.ui.views.containers.ObservableNestedScrollView;

import java.text.SimpleDateFormat;

public abstract class DetailsListItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final BadgeView badgeView;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final BookingView bookingView;

  @NonNull
  public final ButtonRow buttonRow;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final CarouselView carouselView;

  @NonNull
  public final ChipView chipView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final DescriptionDetailsView description;

  @NonNull
  public final LinearLayout detailsContainer;

  @NonNull
  public final ErrorView errorView;

  @NonNull
  public final LinearLayout extraContainer;

  @NonNull
  public final LinearLayout footerContainer;

  @NonNull
  public final FooterRow footerRow;

  @NonNull
  public final AppCompatTextView footerText;

  @NonNull
  public final OfferCardGalleryView gallery;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final HeaderRow headerRow;

  @NonNull
  public final HighlightView highlightView;

  @NonNull
  public final OfferCardInfoDetailsView infoCard;

  @NonNull
  public final InfoRow infoRow;

  @NonNull
  public final MapView2 mapView;

  @NonNull
  public final NestedScrollView nestedScroll;

  /**
   * Filled from the constructor's mapComposeView argument.
   */
  @NonNull
  public final ComposeView composeView;

  /**
   * Filled from the constructor's scroll argument, while nestedScroll gets the separate
   * NestedScrollView parameter.
   */
  @NonNull
  public final ObservableNestedScrollView scrollView;

  @NonNull
  public final OwnerView ownerView;

  @NonNull
  public final PriceRow priceRow;

  @NonNull
  public final RatingView ratingView;

  /**
   * Filled from the constructor's keyFactsList argument.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ReasonsToBookView reasonsView;

  @NonNull
  public final ReviewView reviewView;

  @NonNull
  public final AmenitiesView amenitiesView;

  /**
   * Filled from the description2 argument, while description takes the first
   * DescriptionDetailsView parameter.
   */
  @NonNull
  public final DescriptionDetailsView secondDescription;

  @NonNull
  public final InfoRow secondInfoRow;

  /**
   * Filled from the suggestionsComposeView argument.
   */
  @NonNull
  public final ComposeView secondComposeView;

  @NonNull
  public final InfoGroupSummaryDetailsView summaryEight;

  @NonNull
  public final InfoGroupSummaryDetailsView summaryFive;

  @NonNull
  public final InfoGroupSummaryDetailsView summaryFour;

  @NonNull
  public final InfoGroupSummaryDetailsView summaryNine;

  @NonNull
  public final InfoGroupSummaryDetailsView summaryOne;

  @NonNull
  public final InfoGroupSummaryDetailsView summarySeven;

  @NonNull
  public final InfoGroupSummaryDetailsView summarySix;

  @NonNull
  public final InfoGroupSummaryDetailsView summaryThree;

  @NonNull
  public final InfoGroupSummaryDetailsView summaryTwo;

  @NonNull
  public final SwitchRow switchRow;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final TagRow tagRow;

  /**
   * The ordinal info-row fields are one ahead of the numbered parameters: row is infoRow, row2 is
   * secondInfoRow, info is thirdInfoRow, row3 is fourthInfoRow and so on up to row9, which is
   * tenthInfoRow.
   */
  @NonNull
  public final InfoRow tenthInfoRow;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final InfoRow fifthInfoRow;

  @NonNull
  public final InfoRow fourthInfoRow;

  @NonNull
  public final InfoRow ninthInfoRow;

  @NonNull
  public final InfoRow seventhInfoRow;

  @NonNull
  public final InfoRow sixthInfoRow;

  @NonNull
  public final InfoRow thirdInfoRow;

  /**
   * Filled from the favoritesComposeView argument.
   */
  @NonNull
  public final ComposeView thirdComposeView;

  @NonNull
  public final InfoRow eighthInfoRow;

  /**
   * These six variable fields are protected so that a subclass can read them during binding, and
   * each is written only through the matching abstract setter below.
   */
  protected @Nullable SimpleDateFormat dateFormat;

  /**
   * Unlike the nullable object variables, the two flags are primitives, so they default to false
   * until set.
   */
  protected boolean flagOne;

  protected boolean flagTwo;

  protected @Nullable DetailsItem listItemModel;

  protected @Nullable OfferDetailsScreen viewModel;

  protected @Nullable OfferPriceInfo priceInfo;

  /**
   * Arguments are matched by position, and their order follows neither the field declarations nor
   * the field names, so a swap between two parameters of the same type will still compile.
   */
  protected DetailsListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton actionButton, AppCompatTextView titleText, InfoRow row, PriceRow priceRow,
      HeaderRow headerRow, FooterRow footerRow, BadgeView badgeView, LinearLayout listContainer,
      ObservableNestedScrollView scroll, LinearLayout container, ButtonRow buttonRow, InfoRow row2,
      DescriptionDetailsView description, InfoRow info, OfferCardGalleryView gallery, ReasonsToBookView reasons,
      Guideline guideline, HighlightView highlightView, CarouselView carouselView,
      InfoGroupSummaryDetailsView summary1, InfoGroupSummaryDetailsView summary2,
      InfoGroupSummaryDetailsView summary3, InfoGroupSummaryDetailsView summary4,
      InfoGroupSummaryDetailsView summary5, InfoGroupSummaryDetailsView summary6,
      InfoGroupSummaryDetailsView summary7, InfoGroupSummaryDetailsView summary8,
      InfoGroupSummaryDetailsView summary9, LinearLayout extraContainer, ErrorView errorView, InfoRow row3,
      ChipView chipView, SwitchRow switchRow, RecyclerView keyFactsList, ComposeView mapComposeView,
      OfferCardInfoDetailsView offerCardInfoView, RatingView ratingView, MapView2 map, InfoRow row4, InfoRow row5,
      AppCompatTextView subtitleText, TagRow tagRow, ReviewView reviewView, DescriptionDetailsView description2,
      InfoRow row6, AmenitiesView amenities, InfoRow row7, OwnerView ownerView, ComposeView suggestionsComposeView,
      InfoRow row8, LinearLayout secondContainer, ComposeView favoritesComposeView, CalendarView calendarView,
      NestedScrollView nestedScroll, LinearLayout footerContainer, BookingView bookingView, InfoRow row9,
      AppCompatTextView footerTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.titleText = titleText;
    this.infoRow = row;
    this.priceRow = priceRow;
    this.headerRow = headerRow;
    this.footerRow = footerRow;
    this.badgeView = badgeView;
    // The listContainer parameter becomes detailsContainer and the container parameter becomes
    // contentContainer.
    this.detailsContainer = listContainer;
    this.scrollView = scroll;
    this.contentContainer = container;
    this.buttonRow = buttonRow;
    this.secondInfoRow = row2;
    this.description = description;
    this.thirdInfoRow = info;
    this.gallery = gallery;
    this.reasonsView = reasons;
    this.guideline = guideline;
    this.highlightView = highlightView;
    this.carouselView = carouselView;
    this.summaryOne = summary1;
    this.summaryTwo = summary2;
    this.summaryThree = summary3;
    this.summaryFour = summary4;
    this.summaryFive = summary5;
    this.summarySix = summary6;
    this.summarySeven = summary7;
    this.summaryEight = summary8;
    this.summaryNine = summary9;
    this.extraContainer = extraContainer;
    this.errorView = errorView;
    this.fourthInfoRow = row3;
    this.chipView = chipView;
    this.switchRow = switchRow;
    // The list of key facts is stored under the general name recyclerView.
    this.recyclerView = keyFactsList;
    this.composeView = mapComposeView;
    // The offer card info view is stored as infoCard and the map view is stored as mapView.
    this.infoCard = offerCardInfoView;
    this.ratingView = ratingView;
    this.mapView = map;
    this.fifthInfoRow = row4;
    this.sixthInfoRow = row5;
    this.subtitleText = subtitleText;
    this.tagRow = tagRow;
    this.reviewView = reviewView;
    this.secondDescription = description2;
    this.seventhInfoRow = row6;
    this.amenitiesView = amenities;
    this.eighthInfoRow = row7;
    this.ownerView = ownerView;
    this.secondComposeView = suggestionsComposeView;
    this.ninthInfoRow = row8;
    // The secondContainer parameter becomes bottomContainer, which differs from both
    // extraContainer and footerContainer.
    this.bottomContainer = secondContainer;
    this.thirdComposeView = favoritesComposeView;
    this.calendarView = calendarView;
    this.nestedScroll = nestedScroll;
    this.footerContainer = footerContainer;
    this.bookingView = bookingView;
    this.tenthInfoRow = row9;
    // The footerTitle parameter becomes footerText.
    this.footerText = footerTitle;
  }

  public abstract void setDateFormat(@Nullable SimpleDateFormat dateFormat);

  public abstract void setFlagOne(boolean flagOne);

  public abstract void setFlagTwo(boolean flagTwo);

  public abstract void setListItemModel(@Nullable DetailsItem listItemModel);

  public abstract void setViewModel(@Nullable OfferDetailsScreen viewModel);

  public abstract void setPriceInfo(@Nullable OfferPriceInfo priceInfo);

  public static DetailsListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the component registered through DataBindingUtil.setDefaultComponent, which is null if
    // none was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static DetailsListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The root and attachToRoot arguments follow LayoutInflater rules, so with a null root the new
    // view is returned without being attached.
    return ViewDataBinding.<DetailsListItemBinding>inflateInternal(inflater, LayoutIds.details_list_item, root,
        attachToRoot, component);
  }
}
