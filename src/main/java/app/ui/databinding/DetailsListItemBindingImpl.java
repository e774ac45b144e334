/*
 * Builds the binding of one offer details page. It finds every view in the root once and passes
 * them to DetailsListItemBinding in the order its constructor expects, first wrapping each block
 * view in the section binding for that block. The typed setters only store values on inherited
 * fields. With executeBindings empty and nothing observed, none of the setters changes a view, so
 * page code reads the fields and fills the views itself.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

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

import app.lifecycle.ViewIds;
import items.DetailsItem;

/**
 * The binding of layout details_list_item: its views by id, its sections as their own bindings.
 * The variables only hold what the details page is bound with; the page fills the views from code.
 */
public class DetailsListItemBindingImpl extends DetailsListItemBinding {

  /**
   * The arguments are positional. Many share a type (LinearLayout, ComposeView,
   * InfoGroupSummaryDetailsView, InfoRow), so swapping two of them compiles but silently binds the
   * wrong view. The root itself is cast to ObservableNestedScrollView, so a layout with another
   * root type throws ClassCastException here. Every divider id is wrapped in an InfoRow. The zero
   * local field count means no observable is registered.
   */
  public DetailsListItemBindingImpl(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0,
        root.<AppCompatButton>findViewById(ViewIds.bShowAllReviews),
        root.<AppCompatTextView>findViewById(ViewIds.dliWrittenReviewCount),
        new InfoRow(root.findViewById(ViewIds.dliDescriptionDivider)),
        new PriceRow(root.findViewById(ViewIds.dliAvailabilityGuests)),
        new HeaderRow(root.findViewById(ViewIds.dliHeader)),
        new FooterRow(root.findViewById(ViewIds.dliLegalInfoView)),
        new BadgeView(root.findViewById(ViewIds.dliCancellationPolicy)),
        root.<LinearLayout>findViewById(ViewIds.dliContainerDetails),
        (ObservableNestedScrollView) root,
        root.<LinearLayout>findViewById(ViewIds.dliContainerPaymentOptions),
        new ButtonRow(root.findViewById(ViewIds.dliCostBreakdown)),
        new InfoRow(root.findViewById(ViewIds.dliOwnerInfoDivider)),
        root.<DescriptionDetailsView>findViewById(ViewIds.dliDescription),
        new InfoRow(root.findViewById(ViewIds.dliUnitsViewDivider)),
        root.<OfferCardGalleryView>findViewById(ViewIds.dliGallery),
        root.<ReasonsToBookView>findViewById(ViewIds.dliGroupReasonsToBook),
        root.<Guideline>findViewById(ViewIds.dliGuideline),
        new HighlightView(root.findViewById(ViewIds.dliIncludedServices)),
        new CarouselView(root.findViewById(ViewIds.dliUnitsView)),
        root.<InfoGroupSummaryDetailsView>findViewById(ViewIds.dliInfoGroupOverview),
        root.<InfoGroupSummaryDetailsView>findViewById(ViewIds.dliInfoGroupAmenities),
        root.<InfoGroupSummaryDetailsView>findViewById(ViewIds.dliInfoGroupHouseInfo),
        root.<InfoGroupSummaryDetailsView>findViewById(ViewIds.dliInfoGroupSafetyMeasures),
        root.<InfoGroupSummaryDetailsView>findViewById(ViewIds.dliInfoGroupSurroundings),
        root.<InfoGroupSummaryDetailsView>findViewById(ViewIds.dliInfoGroupEquipment),
        root.<InfoGroupSummaryDetailsView>findViewById(ViewIds.dliInfoGroupRoomsComposition),
        root.<InfoGroupSummaryDetailsView>findViewById(ViewIds.dliInfoGroupActivities),
        root.<InfoGroupSummaryDetailsView>findViewById(ViewIds.dliInfoGroupOutside),
        root.<LinearLayout>findViewById(ViewIds.dliInfoGroupsContainer),
        root.<ErrorView>findViewById(ViewIds.dliItemError),
        new InfoRow(root.findViewById(ViewIds.dliCostBreakdownDivider)),
        new ChipView(root.findViewById(ViewIds.dliOptionalExtras)),
        new SwitchRow(root.findViewById(ViewIds.dliHouseRules)),
        root.<RecyclerView>findViewById(ViewIds.dliMetaReviewsRecycler),
        root.<ComposeView>findViewById(ViewIds.dliNoRatings),
        root.<OfferCardInfoDetailsView>findViewById(ViewIds.dliOfferInfo),
        new RatingView(root.findViewById(ViewIds.dliRating)),
        new MapView2(root.findViewById(ViewIds.dliMap)),
        new InfoRow(root.findViewById(ViewIds.dliPropertyDescriptionDivider)),
        new InfoRow(root.findViewById(ViewIds.dliPaymentOptionsDivider)),
        root.<AppCompatTextView>findViewById(ViewIds.dliPaymentOptionsTitle),
        new TagRow(root.findViewById(ViewIds.dliPolicies)),
        new ReviewView(root.findViewById(ViewIds.dliPropertyAddress)),
        root.<DescriptionDetailsView>findViewById(ViewIds.dliPropertyDescription),
        new InfoRow(root.findViewById(ViewIds.dliReportAbuseDivider)),
        new AmenitiesView(root.findViewById(ViewIds.dliPropertyId)),
        new InfoRow(root.findViewById(ViewIds.dliLegalInfoDivider)),
        new OwnerView(root.findViewById(ViewIds.dliOwnerInfo)),
        root.<ComposeView>findViewById(ViewIds.dliReportAbuse),
        new InfoRow(root.findViewById(ViewIds.dliExtraDivider)),
        root.<LinearLayout>findViewById(ViewIds.dliRewardsEligibility),
        root.<ComposeView>findViewById(ViewIds.dliRewardsEligibilityComposition),
        new CalendarView(root.findViewById(ViewIds.dliRooms)),
        root.<NestedScrollView>findViewById(ViewIds.dliSidebar),
        root.<LinearLayout>findViewById(ViewIds.dliSidebarContainer),
        new BookingView(root.findViewById(ViewIds.dliBookingView)),
        new InfoRow(root.findViewById(ViewIds.dliFooterDivider)),
        root.<AppCompatTextView>findViewById(ViewIds.dliAlternativeResults));
    // Registers this binding as the root's tag so the data binding library can look it up from the
    // view later.
    setRootTag(root);
  }

  @Override
  public void setDateFormat(@Nullable SimpleDateFormat dateFormat) {
    // Only stores the format; no rebind is requested, so nothing already shown is updated by this
    // call.
    this.dateFormat = dateFormat;
  }

  @Override
  public void setFlagOne(boolean flagOne) {
    // Like the other setters, this assigns the inherited field and triggers no binding.
    this.flagOne = flagOne;
  }

  @Override
  public void setFlagTwo(boolean flagTwo) {
    this.flagTwo = flagTwo;
  }

  @Override
  public void setListItemModel(@Nullable DetailsItem listItemModel) {
    // Holds the item for the page to read; the binding fills no view from it.
    this.listItemModel = listItemModel;
  }

  @Override
  public void setViewModel(@Nullable OfferDetailsScreen viewModel) {
    // Stores the screen for reference only; with no binding expressions, none of its state reaches
    // the views through this class.
    this.viewModel = viewModel;
  }

  @Override
  public void setPriceInfo(@Nullable OfferPriceInfo priceInfo) {
    this.priceInfo = priceInfo;
  }

  @Override
  public void invalidateAll() {
    // Schedules a rebind, but executeBindings is empty, so the views are left as they are.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Always false, because no setter marks anything as dirty.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns false for every id, so variables can be set only through the typed setters and not
    // by id.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so there is never a change to react to.
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
