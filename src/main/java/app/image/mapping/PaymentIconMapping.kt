package app.image.mapping

import checkout.form.FormFieldPaymentOption
import checkout.takeBeforeDelimiter

/** The payment method whose icon shows for [option]: its value before the "__". */
fun toPaymentIcon(option: FormFieldPaymentOption): String = option.takeBeforeDelimiter()
