package shared.datepicker

/** Where a date picker was opened from; its result goes back to the same origin. */
object DatePickerOrigin {
    enum class FormType { CONTACT }
}
