package com.teldevo.ui.screens.wishlist

import android.annotation.SuppressLint
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import app.lifecycle.LayoutIds
import com.teldevo.R
import items.ContactFormInputItem

/**
 * The rows of the wish list editor: one check box per wish list (checked when it holds the offer;
 * a tap saves the offer there or takes it off), then the row that creates a new list. The new
 * list's name starts as the view model's suggestion, and creating needs a name.
 */
class WishListAdapter(private val viewModel: WishListEditViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: MutableList<ContactFormInputItem> = mutableListOf()

    /** The ids of the lists the offer is saved to by default. */
    var selectedIds: List<String> = emptyList()

    /** True while the name of a new list is being typed. */
    private var creating = false
    private var name: String? = null

    /** Ends the typing of a new list's name; true when it was going on (back then only ends it). */
    fun hasChanges(): Boolean = creating.also { if (it) endCreating() }

    /** A touch outside the rows ends the typing of a new list's name. */
    fun onOutsideTouch() {
        if (creating) endCreating()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun endCreating() {
        creating = false
        name = null
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size + 1

    override fun getItemViewType(position: Int): Int = if (position < items.size) LayoutIds.wishlist_edit_item else LayoutIds.wishlist_edit_create_item

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        if (position < items.size) {
            val item = items[position]
            (view as CheckBox).apply {
                text = item.name
                isChecked = item.checked
                setOnClickListener { viewModel.onItemChecked(this, item) }
            }
            return
        }
        val nameField = view.requireViewById<EditText>(R.id.weci_name)
        val addOffer = view.requireViewById<CheckBox>(R.id.weci_add_offer)
        val create = view.requireViewById<Button>(R.id.weci_create)
        view.requireViewById<View>(R.id.weci_start).setOnClickListener {
            creating = true
            name = viewModel.createNameSuggestion
            notifyItemChanged(position)
        }
        for (part in listOf(nameField, addOffer, create)) part.visibility = if (creating) View.VISIBLE else View.GONE
        if (nameField.text.toString() != name.orEmpty()) nameField.setText(name)
        (nameField.getTag(R.id.weci_name) as? TextWatcher)?.let(nameField::removeTextChangedListener)
        nameField.setTag(R.id.weci_name, nameField.doAfterTextChanged { text ->
            name = text?.toString()
            viewModel.createEnabled.set(!name.isNullOrBlank())
            create.isEnabled = viewModel.createEnabled.get()
        })
        viewModel.createEnabled.set(!name.isNullOrBlank())
        create.isEnabled = viewModel.createEnabled.get()
        create.setOnClickListener {
            val title = name?.trim()
            if (title.isNullOrEmpty()) return@setOnClickListener
            viewModel.createWishList(ContactFormInputItem(null, title, addOffer.isChecked)).subscribe({ endCreating() }, { })
        }
    }
}
