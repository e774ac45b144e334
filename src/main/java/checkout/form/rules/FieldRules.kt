package checkout.form.rules

import checkout.form.CheckoutFormField

/** A field the booking service fixed: shown, not edited. */
fun isReadOnly(field: CheckoutFormField): Boolean = field.readOnly
