/*
 * Lists help entries as one-line text rows and hands the tapped entry back through the callback.
 * setItems copies the entries into its own list and refreshes the whole recycler adapter.
 * toRecyclerAdapter returns that same adapter instance on every call.
 */
package questions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.lifecycle.LayoutIds
import app.lifecycle.ViewIds
import help.HelpEntry

/**
 * List of help questions, one text row per entry. A tap on a row reports its entry to
 * [onQuestionSelected].
 */
class HelpQuestionsAdapter(
    private val onQuestionSelected: (HelpEntry) -> Unit,
) {

    /**
     * Own copy of the entries, cleared and refilled by setItems, so later changes to the caller's
     * list don't reach the rows.
     */
    private val items = mutableListOf<HelpEntry>()

    private val recyclerAdapter = object : RecyclerView.Adapter<QuestionViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionViewHolder =
            QuestionViewHolder(
                LayoutInflater.from(parent.context).inflate(LayoutIds.help_question_item, parent, false)
            )

        override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) {
            val entry = items[position]
            holder.textView.setText(entry.title)
            // The listener captures the entry bound at this position; rebinding the row replaces
            // it.
            holder.itemView.setOnClickListener { onQuestionSelected(entry) }
        }

        override fun getItemCount(): Int = items.size
    }

    fun setItems(entries: List<HelpEntry>) {
        items.clear()
        items.addAll(entries)
        recyclerAdapter.notifyDataSetChanged()
    }

    fun toRecyclerAdapter(): RecyclerView.Adapter<*> = recyclerAdapter

    private class QuestionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = ViewCompat.requireViewById(view, ViewIds.textView)
    }
}
