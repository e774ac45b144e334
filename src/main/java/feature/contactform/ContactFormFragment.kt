/*
 * Shows a contact form whose fields are drawn by a delegating recycler adapter fed from the view
 * model's state, with each field delegate sending edits, clicks and date-picker requests back to
 * the view model. The date picker's result listener is registered in onCreate. The view-dependent
 * wiring is done in onViewCreated: toolbar, adapter, privacy link text, next button and the two
 * observers. The view model is resolved lazily through one of two factory registries. The loading
 * and state observables drive the form's visibility, the next button's enabled flag and a
 * submission toast.
 */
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
import app.resources.ColorRes as ColorResources
import app.resources.StringResources
import app.savedstate.BaseFragment
import contactform.HtgDateFormatter as FieldDateFormatter
import contactform.FieldLabelFormatter
import contactform.InfoMessageFormatter
import feature.contactform.databinding.ContactFormBinding
import feature.datepicker.DatePickerFragment
import app.mainviewmodel.savedMainViewModelDelegate
import app.services.MainViewModelFactoryRegistry
import app.services.ViewModelFactoryRegistry
import app.services.ViewModelFactory
import app.services.savedViewModel
import androidx.core.content.ContextCompat
import javax.inject.Inject
import shared.common.interfaces.BaseActivityInterface
import shared.datepicker.DatePickerOrigin
import spannable.SpannableUtils
import spannable.SpannableUtils.buildSpannedString
import extensions.onClick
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
     * Lazy because requireContext only works once the fragment is attached; getDarkTheme returns
     * this single instance.
     */
    private val darkThemeConfig by lazy {
        ThemeConfig(
            ContextCompat.getColor(requireContext(), ColorResources.gray_background),
            ThemeConfig.ThemeMode.THEMED_DARK
        )
    }

    // Resolves the view model through whichever factory type the base fragment provides
    override val viewModel: ContactFormViewModel by lazy {
        val factory = viewModelFactory as ViewModelFactory
        // Each branch reads .value from its delegate right away, so the view model is created on
        // the first access of viewModel.
        when (factory) {
            is ViewModelFactoryRegistry ->
                savedViewModel(ContactFormViewModel::class) { factory }.value
            is MainViewModelFactoryRegistry ->
                savedMainViewModelDelegate(ContactFormViewModel::class, { factory }) { }.value
        }
    }

    private fun registerResultListener() {
        // Called from onCreate, so the listener is set once per fragment instance and does not
        // depend on a view; the picked date part goes to the view model, which updates the state.
        DatePickerFragment.setResultListener(this, DatePickerOrigin.FormType.CONTACT) { result ->
            viewModel.onDatePicked(result.datePickerPart)
        }
    }

    /**
     * Each ContactFormItem subtype gets its own delegate. Radio, input, select and checkbox edits
     * all feed the same onFieldValueUpdated call.
     */
    private fun setupAdapter(binding: ContactFormBinding) {
        val adapter = DelegatingAdapter()
        val radioDelegate = ContactFormRadioDelegate { model ->
            viewModel.onFieldValueUpdated(model)
        }
        adapter.registerDelegate(radioDelegate, ContactFormItem.Radio::class, radioDelegate)
        val inputDelegate = ContactFormInputDelegate(
            { model -> viewModel.onFieldValueUpdated(model) },
            decorator
        )
        adapter.registerDelegate(inputDelegate, ContactFormItem.Input::class, inputDelegate)
        val selectDelegate = ContactFormSelectDelegate(
            { model -> viewModel.onFieldValueUpdated(model) },
            decorator
        )
        adapter.registerDelegate(selectDelegate, ContactFormItem.Select::class, selectDelegate)
        val checkboxDelegate = CheckboxFieldDelegate(
            { model -> viewModel.onFieldValueUpdated(model) },
            decorator
        )
        adapter.registerDelegate(checkboxDelegate, ContactFormItem.CheckBox::class, checkboxDelegate)
        val messageDelegate = ContactFormMessageDelegate(
            { viewModel.onPartClicked(it) },
            partFormatter
        )
        // Keyed on ContactFormMessageItem rather than a ContactFormItem subtype; taps on message
        // parts are forwarded to onPartClicked.
        adapter.registerDelegate(messageDelegate, ContactFormMessageItem::class, messageDelegate)
        // Tapping this field only asks the view model to open the picker; the chosen date comes
        // back through the listener registered in registerResultListener.
        val datePickerDelegate = DatePickerFieldDelegate(
            { viewModel.onDatePickerClicked() },
            decorator,
            formatter,
            appDateFormatters.dateWithYearFormat
        )
        adapter.registerDelegate(datePickerDelegate, ContactFormItem.DatePicker::class, datePickerDelegate)
        with(binding) {
            // Binds the recycler to the state observable; the lambda picks the items list from
            // each emitted state.
            adapter.bindList(
                cfaRecycler,
                viewModel.state
            ) { items }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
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

        // Without a link movement method, the clickable span added below would not receive taps.
        binding.tvFurtherInfo.movementMethod = LinkMovementMethod()
        binding.tvFurtherInfo.text =
            buildSpannedString(getString(StringResources.app_help_contactform_further_information)) {
                val privacyPart = getString(StringResources.app_help_contactform_further_information_privacy_part)

                // Replaces the literal "[privacy_part]" placeholder in the help text with the
                // privacy text, made clickable so it calls onPrivacyPolicyClicked.
                SpannableUtils.replaceWithSpan(
                    this,
                    "[privacy_part]",
                    privacyPart,
                    SpannableUtils.clickableSpan(this) {
                        viewModel.onPrivacyPolicyClicked()
                    }
                )
            }

        binding.cfaNext.onClick {
            viewModel.onNextClicked()
        }

        // isInvisible hides the scroll view while loading but keeps its layout space, so the
        // screen does not jump when loading ends.
        viewModel.loading.observe(viewLifecycleOwner) {
            binding.cfaScrollView.isInvisible = it
        }

        viewModel.state.observe(viewLifecycleOwner) {
            with(binding) {
                cfaNext.isEnabled = it.isNextEnabled
                // The toast appears for every state emission with isSubmitted set, including a
                // re-delivered state when the view is recreated.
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
