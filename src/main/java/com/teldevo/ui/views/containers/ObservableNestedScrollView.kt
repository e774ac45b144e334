package com.teldevo.ui.views.containers

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

/**
 * NestedScrollView whose scroll position can be observed through
 * [setOnScrollChangeListener], like any NestedScrollView.
 */
open class ObservableNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : NestedScrollView(context, attrs, defStyleAttr)
