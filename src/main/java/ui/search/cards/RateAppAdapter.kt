/*
 * Drives a rate-the-app card that steps through panels held in binding.animator. Panel 0 asks for
 * a rating, a like moves to panel 1, and every other tap moves to panel 2. Each tap first reports
 * an event or call to the SearchViewModel, then schedules the panel change, and the close icon
 * reports which panel was showing. Items carry no data for the card, so all wiring happens once in
 * init and binding is empty.
 */
package ui.search.cards

import adapter.AdapterDelegate
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import androidx.recyclerview.widget.RecyclerView
import app.ui.databinding.RateAppBinding
import com.teldevo.ui.screens.search.SearchViewModel
import items.SearchItem as RateAppItem

class RateAppAdapter(
    private val viewModel: SearchViewModel
) : AdapterDelegate<RateAppItem, RateAppAdapter.RateAppViewHolder>() {

    override fun onBindViewHolder(viewHolder: RateAppViewHolder, item: RateAppItem) {
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RateAppViewHolder {
        val binding = RateAppBinding.inflate(inflater, parent, false)
        return RateAppViewHolder(binding)
    }

    override fun getItemId(item: RateAppItem): Long {
        return item.id
    }

    inner class RateAppViewHolder(private val binding: RateAppBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            // Fade in and fade out both last 200 ms and play whenever displayedChild changes.
            val animIn = AlphaAnimation(0.0f, 1.0f)
            animIn.duration = 200L
            val animOut = AlphaAnimation(1.0f, 0.0f)
            animOut.duration = 200L

            binding.animator.inAnimation = animIn
            binding.animator.outAnimation = animOut

            binding.btnLike.setOnClickListener { onLike() }
            binding.txtLike.setOnClickListener { onLike() }

            binding.btnNeutral.setOnClickListener { onNeutral() }
            binding.txtNeutral.setOnClickListener { onNeutral() }

            binding.btnDislike.setOnClickListener { onDislike() }
            binding.txtDislike.setOnClickListener { onDislike() }

            binding.txtYes.setOnClickListener { onLater() }

            binding.txtNo.setOnClickListener { onNo() }

            binding.imgClose.setOnClickListener { onClose() }

            binding.executePendingBindings()
        }

        /**
         * The switch is posted 199 ms later, so displayedChild still holds the old panel during
         * that window. For example, tapping like and then close within it reports the panel 0
         * event.
         */
        private fun showChildDelayed(position: Int) {
            binding.animator.postDelayed({
                binding.animator.displayedChild = position
            }, 199L)
        }

        private fun onLike() {
            viewModel.trackNoOffersEvent("rate_app", "like")
            showChildDelayed(1)
        }

        private fun onNeutral() {
            viewModel.trackNoOffersEvent("rate_app", "neutral")
            showChildDelayed(2)
        }

        private fun onDislike() {
            viewModel.trackNoOffersEvent("rate_app", "dislike")
            showChildDelayed(2)
        }

        private fun onLater() {
            viewModel.onRateAppYes()
            showChildDelayed(2)
        }

        private fun onNo() {
            viewModel.trackNoOffersEvent("rate_app_question", "no")
            showChildDelayed(2)
        }


        private fun onClose() {
            // Index 1 maps to the question panel and 2 to the thank-you panel. Any other index,
            // including 0, maps to the first panel's tags.
            when (binding.animator.displayedChild) {
                1 -> viewModel.onRemoveAllFilters(
                    "rate_app_question",
                    "close"
                )
                2 -> viewModel.onRemoveAllFilters(
                    "rate_app_thankyou",
                    "closed"
                )
                else -> viewModel.onRemoveAllFilters(
                    "rate_app",
                    "closed"
                )
            }
        }
    }

    companion object
}
