package adapters

import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.teldevo.shared.common.model.Value
import com.teldevo.shared.common.model.filters.DistanceFilter
import com.teldevo.shared.common.model.filters.RatingFilter
import com.teldevo.ui.screens.filters.FiltersViewModel
import filteritems.EnvironmentProvider

/** Rows of a filter's choices, one check box (or radio button, for a single choice) each. */
abstract class ChoiceAdapter(private val single: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    protected var labels: List<String> = emptyList()
    protected var checked: List<Boolean> = emptyList()

    protected fun show(labels: List<String>, checked: List<Boolean>) {
        this.labels = labels
        this.checked = checked
        notifyDataSetChanged()
    }

    /** The row at [position] was checked or cleared by the user. */
    protected abstract fun onChecked(position: Int, isChecked: Boolean)

    override fun getItemCount(): Int = labels.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val button = if (single) RadioButton(parent.context) else CheckBox(parent.context)
        button.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return object : RecyclerView.ViewHolder(button) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val button = holder.itemView as CompoundButton
        button.setOnCheckedChangeListener(null)
        button.text = labels[position]
        button.isChecked = checked[position]
        button.setOnCheckedChangeListener { _, isChecked ->
            if (single && !isChecked) return@setOnCheckedChangeListener
            checked = checked.mapIndexed { i, was -> if (i == position) isChecked else was && !single }
            onChecked(holder.bindingAdapterPosition, isChecked)
            if (single) holder.itemView.post { notifyDataSetChanged() }
        }
    }
}

/** The steps of a distance filter and "Any" last; reports the chosen step's index (the last is any). */
class DistanceAdapter : ChoiceAdapter(true) {
    private var onSelect: (Int) -> Unit = {}

    fun onSelect(listener: (Int) -> Unit) {
        onSelect = listener
    }

    fun setFilter(filter: DistanceFilter) {
        val labels = filter.options.map { "${it.value} km" } + "Any"
        show(labels, labels.indices.map { it == filter.activeKey.coerceIn(0, filter.options.size) })
    }

    override fun onChecked(position: Int, isChecked: Boolean) = onSelect(position)
}

/** The minimum ratings, each with its number of offers; the chosen one goes to the filter. */
class RatingAdapter(private val viewModel: FiltersViewModel) : ChoiceAdapter(true) {
    fun setFilter(filter: RatingFilter) {
        show(filter.options.map { "${it.label} (${it.count})" }, filter.options.indices.map { it == filter.activeKey })
    }

    override fun onChecked(position: Int, isChecked: Boolean) = viewModel.setRating(position)
}

/** A list of values that can be chosen together. */
abstract class ValuesAdapter : ChoiceAdapter(false) {
    private var values: List<Value> = emptyList()

    fun setValues(values: List<Value>) {
        this.values = values
        show(values.map { it.label }, values.map { it.isActive })
    }

    override fun onChecked(position: Int, isChecked: Boolean) = onToggled(values[position], isChecked)

    protected abstract fun onToggled(value: Value, active: Boolean)
}

/** The amenities. */
class PropertyAdapter(private val provider: EnvironmentProvider) : ValuesAdapter() {
    override fun onToggled(value: Value, active: Boolean) = provider.onValueToggled(value, active)
}

/** The accommodation types. */
class TypeAdapter(private val viewModel: FiltersViewModel) : ValuesAdapter() {
    override fun onToggled(value: Value, active: Boolean) = viewModel.selectType(value, active)
}

/** How offers can be booked. */
class SaleTypeAdapter(private val viewModel: FiltersViewModel) : ValuesAdapter() {
    override fun onToggled(value: Value, active: Boolean) = viewModel.setSaleType(value, active)
}
