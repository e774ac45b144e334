/*
 * A card that shows a sales argument's label and icon and fades in on each bind. When the argument
 * has tooltip text, the card shows an info icon and opens an info dialog on click. bind stores the
 * tooltip text that the wrapped click listener reads later, and enables the card only when that
 * text is non-blank. setVariant adjusts the label size and, for DETAILS, the icon size,
 * independently of bind.
 */
package com.teldevo.ui.views.cards

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import androidx.core.view.isVisible
import com.google.android.material.card.MaterialCardView
import app.ui.databinding.SalesArgumentBinding
import dialogs.DialogFactory
import app.resources.DimenRes
import app.sales.SalesArgumentViewData

class SalesArgumentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : MaterialCardView(context, attrs, defStyle) {

    enum class Variant { SERP, DETAILS, OTHER }

    private var infoText: String? = null
    private val binding: SalesArgumentBinding
    /**
     * One shared fade-in; when it ends, the listener detaches it from the view, so each bind
     * reassigns it.
     */
    private val fadeIn = AlphaAnimation(0f, 1f).apply {
        interpolator = DecelerateInterpolator()
        duration = 500L
        setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                this@SalesArgumentView.animation = null
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })
        animate()
    }
    var salesArgumentClickListener: View.OnClickListener? = null

    init {
        setCardElevation(resources.getDimension(DimenRes.elevation_all_cards))
        setRadius(resources.getDimension(DimenRes.radius_all_card_view))
        binding = SalesArgumentBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun bind(data: SalesArgumentViewData?) {
        this.animation = fadeIn
        binding.label.text = data?.label
        binding.icon.setOptionalIconByName(data?.iconName)
        infoText = data?.toolTipText
        val infoIconVisible = !infoText.isNullOrBlank()
        binding.savInfoIcon.isVisible = infoIconVisible
        // A disabled card performs no clicks, so neither the dialog nor the caller's listener
        // fires without tooltip text.
        isEnabled = infoIconVisible
    }

    override fun setOnClickListener(listener: View.OnClickListener?) {
        // Wraps the listener so the info dialog opens before the caller's listener runs; the
        // dialog is skipped when infoText is null, and a null listener is passed through
        // unwrapped.
        val newListener = if (listener != null) View.OnClickListener { view ->
            infoText?.let {
                DialogFactory.InfoDialogsCompanion.create(binding.root.context, it).show()
            }
            listener.onClick(view)
        } else null

        super.setOnClickListener(newListener)
    }

    fun setVariant(variant: Variant) {
        val labelStyle = when (variant) {
            Variant.DETAILS -> resources.getDimension(DimenRes.text_size_body)
            else -> resources.getDimension(DimenRes.text_size_caption)
        }

        binding.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelStyle)

        if (variant == Variant.DETAILS) {
            // The icon's existing layout params are resized to the xs dimension and reassigned.
            // Other variants leave the size untouched, so switching away from DETAILS does not
            // restore the original size.
            binding.icon.layoutParams.also { layout ->
                val size = resources.getDimensionPixelSize(DimenRes.xs)
                layout.width = size
                layout.height = size
                binding.icon.layoutParams = layout
            }
            binding.icon.requestLayout()
        }
    }
}
