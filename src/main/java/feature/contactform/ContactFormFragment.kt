package feature.contactform

import adapter.DelegatingAdapter
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Toast
import androidx.core.view.isInvisible
import app.contactform.fields.CheckboxFieldDelegate
import app.contactform.fields.ContactFormMessageDelegate
import app.contactform.fields.ContactFormRadioDelegate
import app.contactform.fields.ContactFormSelectDelegate
import app.contactform.fields.ContactFormInputDelegate
import app.contactform.fields.DatePickerFieldDelegate
import app.resources.ColorResources
import app.resources.StringResources
import app.savedstate.BaseFragment
import contactform.FieldDateFormatter
import contactform.FieldLabelFormatter
import contactform.InfoMessageFormatter
import feature.contactform.databinding.ContactFormBinding
import feature.datepicker.DatePickerFragment
import feature.shared.assisted.assistedViewModelLazy
import feature.shared.base.AssistedViewModelFactory
import feature.shared.base.DefaultViewModelFactory
import app.services.ViewModelFactory
import feature.shared.base.viewModelLazy
import javax.inject.Inject
import shared.common.interfaces.BaseActivityInterface
import shared.datepicker.DatePickerOrigin
import shared.extensions.buildSpannedString
import shared.extensions.clickableSpan
import shared.extensions.getColorCompat
import shared.extensions.onClick
import shared.extensions.replacePlaceholder
import settings.AppDateFormatters
import shared.navigation.BackIconProvider
import theme.ThemeConfig

class ContactFormFragment :
    BaseFragment(ScreenReview.contact_form_fragment) {

    @Inject lateinit var partFormatter: InfoMessageFormatter
    @Inject lateinit var backIconProvider: BackIconProvider
    @Inject lateinit var decorator: FieldLabelFormatter
    @Inject lateinit var formatter: FieldDateFormatter
    @Inject lateinit var appDateFormatters: AppDateFormatters

    /**
     * Built lazily, so the color is resolved only when the dark theme is first requested, not when
     * the fragment is constructed.
     */
    private val darkThemeConfig by lazy {
        ThemeConfig(
            getColorCompat(ColorResources.gray_background),
            ThemeConfig.ThemeMode.THEMED_DARK
        )
    }

    // Resolves the view model through whichever factory type the base fragment provides
    override val viewModel: ContactFormViewModel by lazy {
        // The cast throws ClassCastException if the base fragment supplies a factory that is not a
        // ViewModelFactory.
        val factory = viewModelFactory as ViewModelFactory
        // This when is used as an expression with no else branch, so any new ViewModelFactory
        // subtype needs its own branch here.
        when (factory) {
            is DefaultViewModelFactory ->
                viewModelLazy(this, ContactFormViewModel::class) { factory }.value
            is AssistedViewModelFactory ->
                assistedViewModelLazy(this, ContactFormViewModel::class, { factory }, { }).value
        }
    }

    private fun registerResultListener() {
        DatePickerFragment.setResultListener(this, DatePickerOrigin.FormType.CONTACT) { result ->
            viewModel.onDatePicked(result.datePickerPart)
        }
    }

    private fun setupAdapter(binding: ContactFormBinding) {
        val adapter = DelegatingAdapter()
        val radioDelegate = ContactFormRadioDelegate { model ->
            viewModel.onFieldValueUpdated(model)
        }
        // Delegates are looked up by item class, so each item type the list renders needs a
        // registration here.
        adapter.registerDelegate(radioDelegate, ContactFormInputItem.Radio::class, radioDelegate)
        val inputDelegate = ContactFormInputDelegate(
            { model -> viewModel.onFieldValueUpdated(model) },
            decorator
        )
        adapter.registerDelegate(inputDelegate, ContactFormInputItem.Input::class, inputDelegate)
        val selectDelegate = ContactFormSelectDelegate(
            { model -> viewModel.onFieldValueUpdated(model) },
            decorator
        )
        adapter.registerDelegate(selectDelegate, ContactFormInputItem.Select::class, selectDelegate)
        val checkboxDelegate = CheckboxFieldDelegate(
            { model -> viewModel.onFieldValueUpdated(model) },
            decorator
        )
        adapter.registerDelegate(checkboxDelegate, ContactFormInputItem.Checkbox::class, checkboxDelegate)
        val messageDelegate = ContactFormMessageDelegate(
            { viewModel.onPartClicked(it) },
            partFormatter
        )
        adapter.registerDelegate(messageDelegate, ContactFormMessageItem::class, messageDelegate)
        val datePickerDelegate = DatePickerFieldDelegate(
            { viewModel.onDatePickerClicked() },
            decorator,
            formatter,
            appDateFormatters.dateFormatter
        )
        adapter.registerDelegate(datePickerDelegate, ContactFormInputItem.DatePicker::class, datePickerDelegate)
        with(binding) {
            // The list is rebound from the items of each emitted state.
            adapter.bindList(
                cfaRecycler,
                viewModel.state
            ) { items }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, so it runs once per fragment instance rather than on every view
        // recreation.
        registerResultListener()
    }

    override fun getDarkTheme() = darkThemeConfig

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        val binding = ContactFormBinding.bind(view)
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as BaseActivityInterface).setupToolbar(
            binding.cfaToolbar,
            true,
            true,
            true,
            backIconProvider.backIcon
        )

        setupAdapter(binding)

        // Without a LinkMovementMethod, the clickable span below would not receive taps.
        binding.tvFurtherInfo.movementMethod = LinkMovementMethod()
        binding.tvFurtherInfo.text =
            buildSpannedString(getString(StringResources.app_help_contactform_further_information)) {
                val privacyPart = getString(StringResources.app_help_contactform_further_information_privacy_part)

                // The privacy text replaces the placeholder and carries the click handler, so only
                // that part of the sentence is tappable.
                replacePlaceholder(
                    "[privacy_part]",
                    privacyPart,
                    clickableSpan {
                        viewModel.onPrivacyPolicyClicked()
                    }
                )
            }

        binding.cfaNext.onClick {
            viewModel.onNextClicked()
        }

        viewModel.loading.observe(viewLifecycleOwner) {
            // isInvisible keeps the scroll view's layout space while loading, unlike GONE.
            binding.cfaScrollView.isInvisible = it
        }

        viewModel.state.observe(viewLifecycleOwner) {
            with(binding) {
                cfaNext.isEnabled = it.isNextEnabled
                // The toast appears for every emitted state that has isSubmitted set, not only the
                // first one.
                if (it.isSubmitted) {
                    Toast.makeText(
                        root.context,
                        StringResources.app_help_contactform_submitted,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    companion object
}
