/*
 * Shows a plain String item by inflating a one-text row and setting its text to the string on each
 * bind.
 */
package app.delegates

import adapter.AdapterViewBindingDelegate
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.databinding.StringItemBinding

class StringDelegate : AdapterViewBindingDelegate<StringItemBinding, String> {

    override fun createBinding(parent: ViewGroup): StringItemBinding {
        return StringItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun bindItem(binding: StringItemBinding, item: String) {
        bindText(binding, item)
    }

    private fun bindText(binding: StringItemBinding, item: String) {
        binding.text.text = item
    }
}
