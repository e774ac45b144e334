/*
 * Keeps the filters screen in step with a FiltersViewModel. setViewModel registers one shared
 * callback on the model and on its typesExpanded and propertiesExpanded observables, and wires the
 * buttons and the price slider back to the model. Any property change calls invalidateAll, which
 * marks the binding dirty and requests a rebind. executeBindings then clears the flag and rebinds
 * the sections from the model's current filters, hiding sections whose filter is null. The price
 * slider reports to the model only when a touch ends, through updatePriceRange.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.slider.RangeSlider;
import com.google.android.material.slider.RangeSlider.OnSliderTouchListener;
import com.teldevo.shared.common.model.filters.DistanceFilter;
import com.teldevo.shared.common.model.filters.Filters;
import com.teldevo.shared.common.model.filters.FreeCancellationFilter;
import com.teldevo.shared.common.model.filters.PriceFilter;
import com.teldevo.shared.common.model.filters.ValueFilter;
import com.teldevo.ui.screens.filters.FiltersViewModel;

import java.util.Arrays;
import java.util.List;

import app.lifecycle.ViewIds;
import filters.PriceHistogramView;

/**
 * Data binding of layout filters_fragment: the sections of the filters the search offers (those it
 * doesn't offer hidden), the price range slider over its histogram, the show-all toggles of types and
 * amenities, and "Show results", all following the view model.
 */
public class FragmentFiltersBinding extends ViewDataBinding {
  /** The free cancellation row: its check box. */
  public static final class FreeCancellationRow {
    @NonNull public final View root;
    @NonNull public final CheckBox freeCancellationCheckBox;

    /**
     * Looks the check box up only inside the row view, so the row must be found first. A null row
     * view makes this constructor throw NullPointerException.
     */
    FreeCancellationRow(View root) {
      this.root = root;
      this.freeCancellationCheckBox = root.findViewById(ViewIds.free_cancellation_check_box);
    }
  }

  @NonNull public final Toolbar toolbar;
  @NonNull public final ScrollView scrollView;
  @NonNull public final LinearLayout faSortLayout;
  @NonNull public final RecyclerView sortRecycler;
  @NonNull public final LinearLayout priceSection;
  @NonNull public final TextView priceRangeView;
  @NonNull public final Spinner priceTypeSpinner;
  @NonNull public final PriceHistogramView priceHistogram;
  @NonNull public final RangeSlider priceSlider;
  @NonNull public final RecyclerView saleTypeRecycler;
  @NonNull public final LinearLayout accommodationSection;
  @NonNull public final RecyclerView typeRecycler;
  @NonNull public final Button typesToggle;
  @NonNull public final View ratingSection;
  @NonNull public final RecyclerView ratingRecycler;
  @NonNull public final TextView centerLabel;
  @NonNull public final RecyclerView centerRecycler;
  @NonNull public final TextView waterLabel;
  @NonNull public final RecyclerView waterRecycler;
  @NonNull public final TextView skiLabel;
  @NonNull public final RecyclerView skiRecycler;
  @NonNull public final LinearLayout amenitiesSection;
  @NonNull public final RecyclerView propertyRecycler;
  @NonNull public final Button propertiesToggle;
  @NonNull public final FreeCancellationRow freeCancellationRow;
  @NonNull public final CheckBox faDiscountsFilter;
  @NonNull public final CheckBox ffShowFullPriceFilter;
  @NonNull public final Button showResults;

  /**
   * The model currently bound. It is kept so the next setViewModel can remove the callback from it
   * before switching.
   */
  @Nullable private FiltersViewModel viewModel;

  /**
   * The slider listener installed for the current model, kept so setViewModel can remove it.
   * Without that, each new model would add another listener, and earlier models would keep
   * receiving price updates.
   */
  @Nullable private OnSliderTouchListener priceTouchListener;

  /**
   * True while a rebind is pending. It starts true so hasPendingBindings reports pending before
   * the first executeBindings, and it is read and written only inside synchronized (this).
   */
  private boolean dirty = true;

  /**
   * One instance is shared by all three registrations, so setViewModel can remove the same object.
   * It ignores which property changed and rebinds everything.
   */
  private final Observable.OnPropertyChangedCallback changed = new Observable.OnPropertyChangedCallback() {
    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
      invalidateAll();
    }
  };

  public FragmentFiltersBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Zero local fields: changes reach this binding only through the changed callback, and
    // onFieldChange returns false.
    super(bindingComponent, root, 0);
    toolbar = root.findViewById(ViewIds.toolbar);
    scrollView = root.findViewById(ViewIds.scroll_view);
    faSortLayout = root.findViewById(ViewIds.fa_sort_layout);
    sortRecycler = root.findViewById(ViewIds.sort_recycler);
    priceSection = root.findViewById(ViewIds.price_section);
    priceRangeView = root.findViewById(ViewIds.price_range_view);
    priceTypeSpinner = root.findViewById(ViewIds.price_type_spinner);
    priceHistogram = root.findViewById(ViewIds.price_histogram);
    priceSlider = root.findViewById(ViewIds.price_slider);
    saleTypeRecycler = root.findViewById(ViewIds.sale_type_recycler);
    accommodationSection = root.findViewById(ViewIds.accommodation_section);
    typeRecycler = root.findViewById(ViewIds.type_recycler);
    typesToggle = root.findViewById(ViewIds.types_toggle);
    ratingSection = root.findViewById(ViewIds.rating_section);
    ratingRecycler = root.findViewById(ViewIds.rating_recycler);
    centerLabel = root.findViewById(ViewIds.center_label);
    centerRecycler = root.findViewById(ViewIds.center_recycler);
    waterLabel = root.findViewById(ViewIds.water_label);
    waterRecycler = root.findViewById(ViewIds.water_recycler);
    skiLabel = root.findViewById(ViewIds.ski_label);
    skiRecycler = root.findViewById(ViewIds.ski_recycler);
    amenitiesSection = root.findViewById(ViewIds.amenities_section);
    propertyRecycler = root.findViewById(ViewIds.property_recycler);
    propertiesToggle = root.findViewById(ViewIds.properties_toggle);
    // The row's own root is looked up first; FreeCancellationRow then finds its check box within
    // it.
    freeCancellationRow = new FreeCancellationRow(root.findViewById(ViewIds.free_cancellation_row));
    faDiscountsFilter = root.findViewById(ViewIds.fa_discounts_filter);
    ffShowFullPriceFilter = root.findViewById(ViewIds.ff_show_full_price_filter);
    showResults = root.findViewById(ViewIds.show_results);
    // Tags the root so the data binding library can map the view back to this binding.
    setRootTag(root);
  }

  /**
   * Detaches from the old model and removes the old slider listener before storing the new model,
   * then registers on the new one and requests a rebind. With null, the callbacks and slider
   * listener are removed and the views keep their last bound state, since executeBindings returns
   * early without a model.
   */
  public void setViewModel(@Nullable FiltersViewModel viewModel) {
    if (this.viewModel != null) {
      this.viewModel.removeOnPropertyChangedCallback(changed);
      this.viewModel.typesExpanded.removeOnPropertyChangedCallback(changed);
      this.viewModel.propertiesExpanded.removeOnPropertyChangedCallback(changed);
    }
    if (priceTouchListener != null) {
      priceSlider.removeOnSliderTouchListener(priceTouchListener);
      priceTouchListener = null;
    }
    this.viewModel = viewModel;
    if (viewModel != null) {
      viewModel.addOnPropertyChangedCallback(changed);
      viewModel.typesExpanded.addOnPropertyChangedCallback(changed);
      viewModel.propertiesExpanded.addOnPropertyChangedCallback(changed);
      // The lambdas capture the viewModel parameter, not the field, so each click goes to the
      // model given in this call.
      showResults.setOnClickListener(v -> viewModel.showResults());
      typesToggle.setOnClickListener(v -> viewModel.toggleTypes());
      propertiesToggle.setOnClickListener(v -> viewModel.toggleProperties());
      // The assignment inside the argument stores the listener so the next setViewModel can remove
      // it.
      priceSlider.addOnSliderTouchListener(priceTouchListener = new OnSliderTouchListener() {
        @Override
        public void onStartTrackingTouch(@NonNull RangeSlider slider) {}

        @Override
        public void onStopTrackingTouch(@NonNull RangeSlider slider) {
          // Runs only when the user lifts a thumb, so a drag sends one update with the two thumb
          // values rather than one update per move.
          List<Float> values = slider.getValues();
          viewModel.updatePriceRange(values.get(0), values.get(1));
        }
      });
    }
    // Runs for null too, so every change of model is followed by a rebind request.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirty = true;
    }
    // Sets the flag under the lock, then asks ViewDataBinding to schedule executeBindings.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return dirty;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only variable id 60 is accepted; any other id returns false, so the caller can tell the
    // layout has no such variable. A value that isn't a FiltersViewModel makes the cast throw.
    if (variableId == 60) {
      setViewModel((FiltersViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No framework-tracked fields exist, since the constructor passes zero, so there is never a
    // field change to handle.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Cleared before the model is read, so a change that arrives during this bind sets the flag
      // again and triggers another pass.
      dirty = false;
    }
    FiltersViewModel model = viewModel;
    Filters filters;
    // getFilters throws UninitializedPropertyAccessException until the model has its first
    // filters. That case is treated like having no model.
    try {
      filters = model == null ? null : model.getFilters();
    } catch (kotlin.UninitializedPropertyAccessException e) {
      filters = null; // before the view model's first filters
    }
    if (filters == null) {
      // Without filters nothing is touched, and the views keep whatever they showed last.
      return;
    }
    PriceFilter price = filters.getPrice();
    priceSection.setVisibility(price != null ? View.VISIBLE : View.GONE);
    if (price != null) {
      float from = price.obtainSliderRangeMinValue();
      // valueTo is forced to at least one above valueFrom, because RangeSlider rejects an empty
      // range. For example, a min and max of 80 give a range of 80 to 81.
      float to = Math.max(from + 1, price.obtainSliderRangeMaxValue());
      priceSlider.setValueFrom(from);
      priceSlider.setValueTo(to);
      // Each start value is clamped into [from, to] so the slider accepts it. With a range of 0 to
      // 500, a start of 620 becomes 500 and a start of -10 becomes 0.
      priceSlider.setValues(Arrays.asList(
          Math.max(from, Math.min(to, (float) price.calculateMinStartValue())),
          Math.max(from, Math.min(to, (float) price.calculateMaxStartValue()))));
      // model is non-null here because filters were obtained from it. A negative position, for a
      // price type the adapter doesn't hold, leaves the spinner's selection unchanged.
      int selected = model.getPriceTypesAdapter().getPosition(model.selectedPriceType.get());
      if (selected >= 0) priceTypeSpinner.setSelection(selected);
    }
    // The histogram is set whether or not the price section is shown.
    priceHistogram.setHistogram(model.getPriceHistogram());
    // The expanded flags come from the observables the changed callback listens to, so a toggle
    // rebinds the button texts.
    bindValues(accommodationSection, typesToggle, filters.getType(), model.typesExpanded.get(), "types");
    bindValues(amenitiesSection, propertiesToggle, filters.getProperties(), model.propertiesExpanded.get(), "amenities");
    ratingSection.setVisibility(filters.getRating() != null ? View.VISIBLE : View.GONE);
    saleTypeRecycler.setVisibility(filters.getSaleType() != null ? View.VISIBLE : View.GONE);
    // With no distance filter, three nulls hide all three distance rows. Otherwise each row
    // follows its own sub-filter, which may itself be null.
    DistanceFilter[] distances = filters.getDistance() == null ? new DistanceFilter[3] : new DistanceFilter[] {
        filters.getDistance().getToCenter(), filters.getDistance().getToWater(), filters.getDistance().getToSki() };
    bindDistance(centerLabel, centerRecycler, distances[0]);
    bindDistance(waterLabel, waterRecycler, distances[1]);
    bindDistance(skiLabel, skiRecycler, distances[2]);
    FreeCancellationFilter free = filters.getFreeCancellation();
    freeCancellationRow.root.setVisibility(free != null ? View.VISIBLE : View.GONE);
    if (free != null) {
      freeCancellationRow.freeCancellationCheckBox.setText(free.getLabel());
      // Brings the check box in line with free.isActive() only when the two differ.
      if (freeCancellationRow.freeCancellationCheckBox.isChecked() != free.isActive()) {
        freeCancellationRow.freeCancellationCheckBox.setChecked(free.isActive());
      }
    }
    if (filters.getDiscounts() != null) {
      // The label embeds the amount; an amount of 12 gives Deals (12).
      faDiscountsFilter.setText("Deals (" + filters.getDiscounts().getAmount() + ")");
    } else {
      faDiscountsFilter.setVisibility(View.GONE);
    }
  }

  /**
   * Shows the section only when its filter exists, and shows its toggle only when the merged
   * values number more than three. With 4 values and name amenities, the toggle shows Show all
   * amenities; with 3 values it is hidden. When expanded is true, the text reads Show fewer
   * followed by the name.
   */
  private static void bindValues(View section, Button toggle, @Nullable ValueFilter filter, boolean expanded, String name) {
    section.setVisibility(filter != null ? View.VISIBLE : View.GONE);
    toggle.setVisibility(filter != null && filter.getValues().getMerged().size() > 3 ? View.VISIBLE : View.GONE);
    toggle.setText(expanded ? "Show fewer " + name : "Show all " + name);
  }

  /**
   * Label and list share one visibility, and the label text is set only when the filter exists.
   */
  private static void bindDistance(TextView label, View list, @Nullable DistanceFilter filter) {
    label.setVisibility(filter != null ? View.VISIBLE : View.GONE);
    list.setVisibility(filter != null ? View.VISIBLE : View.GONE);
    if (filter != null) label.setText(filter.getLabel());
  }
}
