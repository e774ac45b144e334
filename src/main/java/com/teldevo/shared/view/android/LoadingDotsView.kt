/*
 * Lottie view that plays the dotties animation in an endless loop, fitted to its bounds, with
 * AttrRes.defaultLoaderStyle as its default style.
 */
package com.teldevo.shared.view.android

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import app.resources.AnimationRes
import resources.AttrRes

class LoadingDotsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = AttrRes.defaultLoaderStyle
) : LottieAnimationView(context, attrs, defStyleAttr) {

    init {
        setAnimation(AnimationRes.dotties)
        repeatCount = LottieDrawable.INFINITE
        scaleType = ImageView.ScaleType.FIT_CENTER
    }

}
