package checkout.personal

import app.savedstate.BaseEvent
import checkout.form.CheckoutForm

/** The personal-details step of the checkout: the [Item] shown and the [Event]s it sends. */
object PersonalDetailsContract {

    /** The guest's part of the checkout form; null while it loads. */
    data class Item(val form: CheckoutForm?)

    sealed class Event : BaseEvent() {
        /** The field [key] now holds [value]. */
        data class FieldChanged(val key: String, val value: String) : Event()
        data object ContinueClicked : Event()
        /** A choice of a dropdown was picked. */
        data object Selected : Event()
    }
}
