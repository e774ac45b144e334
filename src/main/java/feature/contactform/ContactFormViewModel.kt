/*
 * Loads the form once for the route's offer and keeps its common fields and subjects in one State.
 * After every change, update rebuilds the shown rows from that state: the visible common fields
 * first, then the visible fields of the subject that the "subject" field picks, then that
 * subject's info message. Every edit, including a date from the date picker, goes through
 * updateField, which marks the field touched and reruns update, so isNextEnabled follows the
 * validator. onNextClicked sends the shown values together with the route's offer and niceId, and
 * closes the screen when the send succeeds.
 */
package feature.contactform

import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import app.contactform.ContactFormApi
import app.savedstate.BaseViewModel
import app.savedstate.ScreenTrackingData
import app.state.MutableCalendarState
import com.teldevo.feature.contactform.api.model.ContactFormGetResponse.Field
import com.teldevo.feature.contactform.api.model.ContactFormGetResponse.Subject
import com.teldevo.feature.contactform.api.model.ContactFormGetResponse.Type
import com.teldevo.shared.common.model.PlaceholderPart
import com.teldevo.shared.common.tracking.TrackingScreen
import contactform.ContactFormItemFactory
import contactform.HtgDateFormatter
import contactform.InitialDataMapper
import environment.EnvironmentSettings
import feature.datepicker.DatePickerFragment
import kotlinx.parcelize.Parcelize
import routes.CloseRoute
import routes.OpenCustomTabRouteFactory
import shared.datepicker.DatePickerOrigin
import java.util.Date

/**
 * The contact form of [ContactFormFragment]: loads the form's fields for the route's offer, shows
 * the common fields and those of the chosen subject, checks them and sends them.
 */
class ContactFormViewModel(
    savedStateHandle: SavedStateHandle,
    private val contactFormApi: ContactFormApi,
    private val initialDataMapper: InitialDataMapper,
    private val itemFactory: ContactFormItemFactory,
    private val dateFormatter: HtgDateFormatter,
    private val openCustomTabRouteFactory: OpenCustomTabRouteFactory,
    private val environmentSettings: EnvironmentSettings,
    private val version: String,
) : BaseViewModel(savedStateHandle) {

    @Parcelize
    data class State(
        val commonFields: List<Field> = emptyList(),
        val subjects: List<Subject> = emptyList(),
        val items: List<ContactFormRow> = emptyList(),
        val isNextEnabled: Boolean = false,
        val isSubmitted: Boolean = false,
    ) : Parcelable

    override val trackingData = ScreenTrackingData(TrackingScreen.CUSTOMER_SUPPORT, null, savedStateHandle)

    private val args = ContactFormDestination.create(savedStateHandle)
    private val fieldValidator = FieldValidator()
    private val _state = restoreLiveData(MutableCalendarState(State()), "state")
    val state: LiveData<State> = _state
    val loading: LiveData<Boolean> = isLoading

    /** The date field the open date picker fills. */
    private var pickedField by rememberSaved<String?>(null)

    init {
        // A state that already has common fields was kept from before, so the form is not fetched
        // again. A form that came back with no common fields is fetched anew.
        if (_state.value!!.commonFields.isEmpty()) load()
    }

    private fun load() = launchWithLoading {
        // With no route args, both the offer id and the filter passed on are null.
        val data = initialDataMapper.buildInitialData(contactFormApi.getContactForm(args?.offerId, version), args?.filter)
        // A route that names a subject (e.g. report abuse) opens the form on it.
        val common = data.commonFields.map { field ->
            args?.subject?.takeIf { field.fieldName == SUBJECT }?.let { field.copy(fieldValue = it) } ?: field
        }
        update(common, data.subjects)
    }

    /**
     * The subject field holds a subject's id as text. For example, "7" picks the subject with id
     * 7, while an empty, non-numeric or unknown value picks none, and then only the common rows
     * show.
     */
    private fun selectedSubject(state: State): Subject? =
        state.commonFields.find { it.fieldName == SUBJECT }?.fieldValue?.toIntOrNull()
            ?.let { id -> state.subjects.find { it.id == id } }

    private fun update(commonFields: List<Field>, subjects: List<Subject>) {
        val state = _state.value!!.copy(commonFields = commonFields, subjects = subjects)
        val subject = selectedSubject(state)
        // Hidden fields stay in the state but get no row, so they are neither validated nor sent,
        // because onNextClicked reads only the items.
        val fields = commonFields.filterNot { it.isHidden }.map { itemFactory.createFieldItem(it, null) } +
            subject?.fields.orEmpty().filterNot { it.isHidden }.map { itemFactory.createFieldItem(it, subject!!.id) }
        _state.value = state.copy(
            items = fields + listOfNotNull(subject?.infoMessage?.let(itemFactory::createInfoMessageItem)),
            isNextEnabled = fields.isNotEmpty() && fields.all { fieldValidator.isValid(it.field) },
        )
    }

    /** Takes the value of [item]'s field, as the user changed it. */
    fun onFieldValueUpdated(item: ContactFormItem) = updateField(item.subjectId, item.field.fieldName, item.field.fieldValue)

    private fun updateField(subjectId: Int?, name: String, value: String) {
        val state = _state.value!!
        // Only fields whose name matches change, and each is marked touched. Rows are then
        // rebuilt, so editing the subject field itself switches the shown subject fields.
        fun List<Field>.with() = map { if (it.fieldName == name) it.copy(fieldValue = value, isTouched = true) else it }
        if (subjectId == null) {
            update(state.commonFields.with(), state.subjects)
        } else {
            update(state.commonFields, state.subjects.map { if (it.id == subjectId) it.copy(fields = it.fields.with()) else it })
        }
    }

    fun onDatePickerClicked() {
        // Only the first date-picker row among the shown rows opens a picker. Without one, nothing
        // happens.
        val item = _state.value!!.items.filterIsInstance<ContactFormItem>().firstOrNull { it.field.type == Type.DATE_PICKER } ?: return
        // The field's name is remembered so that onDatePicked knows which field the picked day
        // fills.
        pickedField = item.field.fieldName
        // An empty field opens the picker on today.
        val date = item.field.fieldValue.takeIf { it.isNotEmpty() }?.let(dateFormatter::parse) ?: Date()
        postRoute(DatePickerFragment.route(DatePickerOrigin.FormType.CONTACT, date))
    }

    fun onDatePicked(date: Date) {
        val name = pickedField ?: return
        // The field is looked up again among the current rows. If its subject was switched away
        // meanwhile, the picked date is dropped.
        val item = _state.value!!.items.filterIsInstance<ContactFormItem>().firstOrNull { it.field.fieldName == name } ?: return
        updateField(item.subjectId, name, dateFormatter.format(date))
    }

    fun onPartClicked(part: PlaceholderPart) {
        part.link?.let { postRoute(openCustomTabRouteFactory.create(OpenCustomTabRouteFactory.OpenCustomTabRequest(it))) }
    }

    fun onPrivacyPolicyClicked() {
        postRoute(openCustomTabRouteFactory.create(OpenCustomTabRouteFactory.OpenCustomTabRequest(environmentSettings.privacyPolicyUrl)))
    }

    /** Sends the shown fields, with the offer the form is about; a sent form closes. */
    fun onNextClicked() {
        val state = _state.value!!
        if (!state.isNextEnabled) return
        // Map plus pairs lets the later pairs win, so the route's offer id and niceId replace any
        // field of the same name. A null route adds neither.
        val fields = state.items.filterIsInstance<ContactFormItem>().associate { it.field.fieldName to it.field.fieldValue } +
            listOfNotNull(args?.offerId?.let { PROPERTY_ID to it }, args?.niceId?.let { NICE_ID to it })
        launchWithLoading {
            val sent = contactFormApi.sendContactForm(fields, version).success
            // A failed send leaves isSubmitted false and keeps the form open for another try.
            _state.value = _state.value!!.copy(isSubmitted = sent)
            if (sent) postRoute(CloseRoute())
        }
    }

    private companion object {
        const val SUBJECT = "subject"
        const val PROPERTY_ID = "propertyId"
        const val NICE_ID = "niceId"
    }
}
