/*
 * Prefills contact-form fields before display. The common fields and every subject's fields run
 * through the same pipeline in prepareFields: arrival and checkout dates come from the search
 * params first, then radio and select defaults come from activeValue. Each step fills only fields
 * whose value is empty, so values already in the response are kept, and changed fields are
 * replaced by copies.
 */
package contactform

import com.teldevo.feature.contactform.api.model.ContactFormGetResponse
import com.teldevo.shared.common.search.SearchParams
import java.util.Date

class InitialDataMapper(private val dateFormatter: HtgDateFormatter) {

  fun buildInitialData(
    response: ContactFormGetResponse,
    params: SearchParams?
  ): InitialDataResult {
    return InitialDataResult(
      commonFields = prepareFields(
        response.content.common,
        params
      ),
      subjects = mapSubjects(
        response.content.subjects,
        params
      )
    )
  }

  private fun mapSubjects(
    subjects: List<ContactFormGetResponse.Subject>,
    params: SearchParams?
  ): List<ContactFormGetResponse.Subject> =
    subjects.map { mapSubject(it, {
      prepareFields(it, params)
    }) }

  private fun mapSubject(
    subject: ContactFormGetResponse.Subject,
    function: (List<ContactFormGetResponse.Field>) -> List<ContactFormGetResponse.Field>
  ): ContactFormGetResponse.Subject =
    subject.copy(
      fields = function(subject.fields)
    )

  private fun prepareFields(
    fields: List<ContactFormGetResponse.Field>,
    params: SearchParams?
  ): List<ContactFormGetResponse.Field> =
    fields.fillDateFields(params)
      .fillRadioDefaults()
      .fillSelectDefaults()

  /**
   * Returns the list unchanged when params are null or read() yields null; otherwise only empty
   * arrivalDate and checkoutDate fields take the search's arrival and departure.
   */
  private fun List<ContactFormGetResponse.Field>.fillDateFields(
    searchParams: SearchParams?
  ) = searchParams
           ?.let { it.read() }
           ?.let { readSearch ->
             map {  field ->
               when {
                 field.fieldName == "arrivalDate" && field.fieldValue.isEmpty() ->
                   field.withDate(readSearch.arrival)
                 field.fieldName == "checkoutDate" && field.fieldValue.isEmpty() ->
                   field.withDate(readSearch.departure)
                 else -> field
               }
             }
           }
           ?: this

  /**
   * Returns null when the field is missing or empty; a non-empty value that is not yyyy-MM-dd
   * throws from the parser.
   */
  fun getFieldDate(fields: List<
    ContactFormGetResponse.Field>,
    fieldName: String
  ) = findField(fields, fieldName)
    ?.fieldValue
    ?.takeIf { it.isNotEmpty() }
    ?.let(dateFormatter::parse)

  fun findField(fields: List<ContactFormGetResponse.Field>, name: String) =
    fields.find { it.fieldName == name }

  /**
   * A null date sets the value to an empty string.
   */
  fun ContactFormGetResponse.Field.withDate(date: Date?) =
    date
      ?.let(dateFormatter::format)
      ?.let { copy(fieldValue = it) }
      ?: copy(fieldValue = "")

  // initial state for these inputs is already selected, so we have to create
  // value for it correctly
  private fun List<ContactFormGetResponse.Field>.fillRadioDefaults() =
    map {
      // A null activeValue leaves the field empty.
      if (it.type == ContactFormGetResponse.Type.RADIO && it.fieldValue.isEmpty()) {
        it.copy(fieldValue = it.activeValue ?: "")
      } else {
        it
      }
    }

  private fun List<ContactFormGetResponse.Field>.fillSelectDefaults() =
    map {
      // Same rule as the radio step, applied to SELECT fields.
      if (it.type == ContactFormGetResponse.Type.SELECT && it.fieldValue.isEmpty()) {
        it.copy(fieldValue = it.activeValue ?: "")
      } else {
        it
      }
    }

  data class InitialDataResult(
    val commonFields: List<ContactFormGetResponse.Field>,
    val subjects: List<ContactFormGetResponse.Subject>
  )
}
