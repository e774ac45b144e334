/*
 * Maps any FormOption to null, and DropdownMenuContent uses it as its items' content type.
 */
package checkout.personal

import checkout.form.FormOption

internal object NoLabelMapper : (FormOption) -> Nothing? {

    override fun invoke(option: FormOption): Nothing? = null
}
