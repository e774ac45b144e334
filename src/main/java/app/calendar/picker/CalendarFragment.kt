/*
 * Shows a calendar for picking a single date or a date range and binds it to
 * DateRangePickerViewModel. onViewCreated parses the navigation arguments and builds the calendar
 * descriptor from the resolved locale and the view model's min and max dates. It routes cell taps,
 * range selections and date selections to the view model. observeState then selects the stored
 * dates once and re-renders on each state emission. With flexible dates on, a bottom sheet shows
 * day pills for extra duration; otherwise the sheet is hidden.
 */
package app.calendar.picker

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import app.calendar.R
import app.calendar.databinding.CalendarBinding
import app.calendar.picker.DateRangePickerViewModel.State as CalendarState
import app.calendar2.CalendarDecorator
import app.calendar2.CalendarDestination
import app.calendar2.DayCellView
import remoteconfig.RemoteConfig
import remoteconfig.featureValue
import remoteconfig.isEnabled
import app.config.keys.AppFeature
import app.dates.daysUntil
import app.dates.toJavaDate
import app.dates.toLocalDate
import app.errors.logging.logException
import app.navigation.CalendarScreen.CalendarArgs
import app.resources.ColorRes
import app.resources.DimenRes
import app.resources.StringResources
import app.savedstate.BaseFragment
import app.services.savedViewModel
import environment.EnvironmentSettings
import resources.ResourceStrings
import decorations.ItemSpacingDecoration
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.teldevo.calendar.CalendarErrorCategory
import app.services.MainViewModelFactoryRegistry
import app.services.ViewModelFactoryRegistry
import app.mainviewmodel.savedMainViewModelDelegate
import app.services.ViewModelFactory
import com.teldevo.shared.common.model.Value
import java.time.LocalDate
import java.util.Date
import java.util.Locale
import javax.inject.Inject

/**
 * A fragment for picking dates in a calendar.
 */
class CalendarFragment : BaseFragment(R.layout.calendar_activity) {
    /**
     * Feature flags are read from this during onViewCreated and in later state updates, so it must
     * be injected before the view is created.
     */
    @Inject
    lateinit var remoteConfig: RemoteConfig

    @Inject
    lateinit var environmentSettings: EnvironmentSettings

    /**
     * Assigned in onViewCreated; any read before that throws an uninitialized-property exception.
     */
    private lateinit var args: CalendarArgs
    /**
     * Non-null only between bind in onViewCreated and onDestroyView; the binding getter throws if
     * it is used outside that window.
     */
    private var _binding: CalendarBinding? = null

    /**
     * Resolved lazily by the concrete registry type of viewModelFactory; the cast to
     * ViewModelFactory throws if the factory is of another type.
     */
    override val viewModel: DateRangePickerViewModel by lazy {
        when (val factory = viewModelFactory as ViewModelFactory) {
            is ViewModelFactoryRegistry -> savedViewModel(DateRangePickerViewModel::class) { factory }.value
            is MainViewModelFactoryRegistry -> savedMainViewModelDelegate(DateRangePickerViewModel::class, { factory }) {}.value
        }
    }

    private val binding: CalendarBinding get() = _binding!!

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments abort setup before anything is bound.
        this.args = arguments?.let { CalendarDestination.parseArgs(it) } ?: throw IllegalStateException()

        _binding = CalendarBinding.bind(view)

        // The same CalendarDotsRemoval flag hides both the divider and the Saturday hint.
        binding.divider.isGone = remoteConfig.isEnabled(AppFeature.CalendarDotsRemoval)
        binding.saturdayHint.isGone = remoteConfig.isEnabled(AppFeature.CalendarDotsRemoval)

        val calendarDescriptor = com.squareup.timessquare.a_2(
            requireContext(),
            resolveLocale(),
            viewModel.minDate.toJavaDate(),
            viewModel.maxDate.toJavaDate(),
        )

        if (args.isSingle) {
            calendarDescriptor.m(com.squareup.timessquare.a_2.k_2.SINGLE)
        } else {
            calendarDescriptor.m(com.squareup.timessquare.a_2.k_2.RANGE)
        }
        binding.calendar.setDescriptor(calendarDescriptor)

        binding.calendar.setCustomDayView(DayCellView())
        binding.calendar.setDecorators(createDecorators())
        // Every cell tap is first passed to onSameDayTapped, and the lambda returns its result.
        binding.calendar.setCellClickInterceptor { date ->
            viewModel.onSameDayTapped(date)
        }
        binding.calendar.setOnRangeSelectedListener { startDate, endDate -> viewModel.setSelectedDates(startDate, endDate) }
        binding.calendar.setOnDateSelectedListener(viewModel.dateSelectionListener)

        // Users cannot drag the sheet, so its expanded or collapsed state changes only through
        // setBottomSheetExpanded.
        BottomSheetBehavior.from(binding.bottomSheet.root).isDraggable = false
        binding.saturdayHint.text = buildSaturdayHint()

        observeState()
        blockTouchesWhenReadOnly(binding)
    }

    /**
     * The binding is dropped before super so the fragment does not hold the destroyed view
     * hierarchy.
     */
    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    private fun createDecorators(): List<CalendarDecorator> {
        // Day clicks on this decorator reach viewModel.onCellClicked through onDateClicked.
        val dotsDecorator =
            DayCellDecorator(
                remoteConfig.featureValue(AppFeature.CalendarDotsRemoval),
            )
        dotsDecorator.setOnDayClickListener { view, date ->
            onDateClicked(view, date)
        }
        return listOf(dotsDecorator)
    }

    private fun buildSaturdayHint(): SpannableString {
        val hintText = getString(StringResources.app_calendar_weekday_saturday_description)
        val saturdayText = getString(StringResources.app_calendar_weekday_saturday)
        // Example: for the hint "Tap [DAY] for deals" and the day "Sat", the text becomes "Tap •
        // Sat for deals".
        val clickableText = "• $saturdayText"

        val placeholder = "[DAY]"
        // The index is taken from the text before replacement. That stays valid because the text
        // ahead of the first placeholder does not change. Only the first occurrence is styled,
        // though replace swaps every occurrence.
        val startIndex = hintText.indexOf(placeholder)

        val stringBuilder = SpannableString(hintText.replace(placeholder, clickableText))

        // Apply day highlighting if placeholder is existent.
        if (startIndex >= 0) {
            // The colour and size spans cover the whole "• Sat" run, while the bold span covers
            // only its first character, the bullet.
            val endIndex = startIndex + clickableText.length
            stringBuilder.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(requireContext(), ColorRes.success_normal)),
                startIndex,
                endIndex,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE,
            )
            stringBuilder.setSpan(
                RelativeSizeSpan(1.1f),
                startIndex,
                endIndex,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE,
            )
            stringBuilder.setSpan(
                StyleSpan(Typeface.BOLD),
                startIndex,
                startIndex + 1,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE,
            )
        } else {
            // Log the missing placeholder and return the translation without highlighting.
            logException(
                IllegalStateException("Translation '$hintText' doesn't have a placeholder $placeholder"),
                CalendarErrorCategory.calendar,
            )
        }
        return stringBuilder
    }

    @Suppress("TooGenericExceptionCaught")
    private fun resolveLocale(): Locale {
        return try {
            // Keeps the part before the first underscore, so "de_AT" becomes "de" and a value
            // without an underscore is used whole.
            val language = environmentSettings.language.split("_")[0]
            Locale(language)
        } catch (e: Exception) {
            logException(
                IllegalStateException("Failed to resolve the locale from the user settings.", e),
                CalendarErrorCategory.calendar,
            )
            Locale.getDefault()
        }
    }

    private fun setupDayPills() {
        // The adapter starts empty and is filled by showDayPills. A pill's label is used both as
        // the index to highlight and as the extra duration in days.
        val pillAdapter =
            PillAdapter().apply {
                setOnPillClickListener(object : PillAdapter.OnPillClickListener {
                    override fun onItemClicked(label: Int, value: Value) {
                        highlightPill(label)
                        viewModel.setAdditionalDuration(label)
                    }
                })
            }

        // Define the spacing
        val spacing = resources.getDimensionPixelSize(DimenRes.xxxs)
        val itemDecoration = ItemSpacingDecoration.create(spacing, spacing)

        binding.bottomSheet.pillRecycler.adapter = pillAdapter
        binding.bottomSheet.pillRecycler.addItemDecoration(itemDecoration)
    }

    private fun observeState() {
        // The current value is applied once to select dates. Later emissions only go through
        // applyState, so the selection is not re-synced on updates.
        syncSelection(viewModel.calendarStateFlow.value)
        // The adapter must exist before the observer fires, or showDayPills fails its adapter
        // check and collapses the sheet.
        setupDayPills()
        viewModel.calendarStateFlow.observe(viewLifecycleOwner) {
            applyState(it)
        }
    }

    private fun isRangeSelectionEnabled(): Boolean {
        // Needs both the navigation argument and the remote flag.
        return args.isFlexDates && remoteConfig.isEnabled(AppFeature.FlexibleDates)
    }

    private fun applyState(state: CalendarState) {
        if (isRangeSelectionEnabled()) {
            showDayPills(state)
        } else {
            binding.bottomSheet.root.visibility = View.GONE
        }

        clearIfNoStart(state)

        // Update the menu when the state has changed.
        requireActivity().invalidateOptionsMenu()
    }

    /**
     * Clears the calendar while no start date is selected.
     */
    private fun clearIfNoStart(state: CalendarState) {
        if (state.selectedDateFrom == null) {
            binding.calendar.k()
        }
    }

    // Re-selects the state's dates that lie within the calendar's range.
    private fun syncSelection(state: CalendarState) {
        binding.calendar.l()
        // Dates outside the view model's range are never passed to selectDate.
        if (viewModel.isDateInRange(state.selectedDateFrom?.toLocalDate())) {
            selectDate(state.selectedDateFrom)
        }
        if (viewModel.isDateInRange(state.selectedDateTo?.toLocalDate())) {
            selectDate(state.selectedDateTo)
        }
    }

    private fun selectDate(date: Date?) {
        // An IllegalArgumentException from the calendar is logged and swallowed, so one rejected
        // date does not stop the rest of setup.
        try {
            binding.calendar.n(date)
        } catch (e: IllegalArgumentException) {
            logException(e, CalendarErrorCategory.calendar)
        }
    }

    /**
     * Consumes all touches on the bottom sheet when range selection is enabled.
     */
    private fun blockTouchesWhenReadOnly(binding: CalendarBinding) {
        if (isRangeSelectionEnabled()) {
            binding.bottomSheet.root.setOnTouchListener { _, _ -> true }
        }
    }

    /**
     * Marks only the pill at selectedIndex as active and all others inactive; an index outside the
     * list leaves none active. Does nothing when no adapter is set.
     */
    fun highlightPill(selectedIndex: Int) {
        if (binding.bottomSheet.pillRecycler.adapter != null) {
            val pillAdapter = binding.bottomSheet.pillRecycler.adapter as PillAdapter
            val updatedList: List<Value> = pillAdapter.getItems()
            for (i in updatedList.indices) {
                updatedList[i].isActive = i == selectedIndex
            }
            pillAdapter.setItems(updatedList)
            pillAdapter.notifyDataSetChanged()
        }
    }

    fun setBottomSheetExpanded(expand: Boolean) {
        val behavior = BottomSheetBehavior.from(binding.bottomSheet.root)
        val newState = if (expand) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED
        behavior.state = newState
    }

    private fun onDateClicked(
        view: View,
        date: Date,
    ) {
        // Only the date is forwarded; the clicked view is not used.
        viewModel.onCellClicked(date)
    }

    fun showDayPills(state: CalendarState) {
        val fromDate = state.selectedDateFrom
        val toDate = state.selectedDateTo

        // Pills need both range ends and the adapter; otherwise the method falls through and
        // collapses the sheet.
        if (binding.bottomSheet.pillRecycler.adapter != null && fromDate != null && toDate != null) {
            val pillAdapter = binding.bottomSheet.pillRecycler.adapter as PillAdapter

            // Counts the days from today until the start date, which is negative when the start
            // date is in the past.
            val daysDiff = LocalDate.now().daysUntil(fromDate.toLocalDate())
            // Caps the highest pill at 3. A start 10 days away gives pills 0 to 3 (four pills), 2
            // days gives 0 to 2, 0 days gives a single pill, and a negative count gives none.
            val maxHighlightedPill = if (daysDiff >= 4) 3 else daysDiff
            val pillList: MutableList<Value> = mutableListOf()

            // If the stored extra duration exceeds the cap, for example 3 when the start is 1 day
            // away, it is reset to 0. Pills in this pass still compare against the old value, so
            // none of them is active.
            if (maxHighlightedPill < state.additionalDuration) {
                viewModel.updateAdditionalDuration(0)
            }

            if (maxHighlightedPill >= 0) {
                for (i in 0..maxHighlightedPill) {
                    val text =
                        ResourceStrings.plural(
                            resources.getString(StringResources.app_calendar_date_range_day_pill_label),
                            i,
                        )
                    // Each pill carries its index as text, the pluralised day label, and an active
                    // flag set when the index equals the current extra duration.
                    pillList.add(
                        Value(
                            i.toString(),
                            text,
                            i == state.additionalDuration,
                        ),
                    )
                }
            }

            pillAdapter.setItems(pillList)
            pillAdapter.notifyDataSetChanged()

            // The sheet expands only when there is a choice, meaning at least two pills. A single
            // pill or none collapses it.
            if (pillList.size > 1) {
                setBottomSheetExpanded(expand = true)
                return
            }
        }

        setBottomSheetExpanded(expand = false)
    }
}
