package feature.datepicker

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.navigation3.BaseRoute
import app.navigation3.NavigationRoute
import shared.datepicker.DatePickerOrigin
import java.util.Calendar
import java.util.Date

/**
 * Picks one day; the picked day goes back as a fragment result to the screen of the form that
 * opened it ([setResultListener]).
 */
class DatePickerFragment : DialogFragment() {

    /** The picked day, at midnight. */
    class Result(val datePickerPart: Date)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val calendar = Calendar.getInstance().apply { timeInMillis = requireArguments().getLong(ARG_DATE) }
        val formType = requireArguments().getString(ARG_FORM)!!
        return DatePickerDialog(
            requireContext(),
            { _, year, month, day ->
                val picked = Calendar.getInstance().apply { clear(); set(year, month, day) }.timeInMillis
                parentFragmentManager.setFragmentResult(requestKey(formType), bundleOf(ARG_DATE to picked))
            },
            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
        )
    }

    companion object {
        private const val ARG_DATE = "date"
        private const val ARG_FORM = "form"

        private fun requestKey(formType: String) = "date_picker_$formType"

        /** Delivers the days picked for forms of [formType] to [fragment] while it lives. */
        fun setResultListener(fragment: Fragment, formType: DatePickerOrigin.FormType, listener: (Result) -> Unit) {
            fragment.childFragmentManager.setFragmentResultListener(requestKey(formType.name), fragment) { _, bundle ->
                listener(Result(Date(bundle.getLong(ARG_DATE))))
            }
        }

        /** Opens the picker on [date] over the fragment of the form ([formType]) that is showing. */
        fun route(formType: DatePickerOrigin.FormType, date: Date): NavigationRoute = object : BaseRoute() {
            override fun navigate(fragment: Fragment) {
                DatePickerFragment().apply { arguments = bundleOf(ARG_DATE to date.time, ARG_FORM to formType.name) }
                    .show(fragment.childFragmentManager, formType.name)
            }

            override fun navigate(activity: FragmentActivity) = Unit
        }
    }
}
