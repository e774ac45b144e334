/*
 * Finds the calendar screen's toolbar, calendar and progress view once. All of its binding work
 * happens in setVariable: a view model handed in under id 60 receives every range picked on the
 * calendar through a listener. Nothing is observed or rebound afterwards, so the other hooks do
 * nothing.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.squareup.timessquare.CalendarView;
import com.teldevo.ui.screens.calendar.AvailabilityCalendarViewModel;

import app.lifecycle.ViewIds;
import kotlin.Unit;

/**
 * Data binding of layout availability_calendar_activity, an offer's availability calendar: its
 * toolbar, the calendar and the loading view. The view model (variable 60) hears the range chosen
 * on the calendar.
 */
public class SearchState extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final View progressView;

  public SearchState(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.toolbar = root.findViewById(ViewIds.toolbar);
    this.calendarView = root.findViewById(ViewIds.calendar_view);
    this.progressView = root.findViewById(ViewIds.progress_view);
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Another id, a null, or an object of another type returns false and leaves any earlier
    // listener in place.
    if (variableId != 60 || !(variable instanceof AvailabilityCalendarViewModel)) return false;
    AvailabilityCalendarViewModel viewModel = (AvailabilityCalendarViewModel) variable;
    // The listener's type has a Unit result, so the Java lambda returns Unit.INSTANCE.
    calendarView.setOnRangeSelectedListener((start, end) -> {
      viewModel.setRange(start, end);
      return Unit.INSTANCE;
    });
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
