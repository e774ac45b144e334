package viewutils

import android.content.Context
import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import com.bumptech.glide.request.RequestOptions
import com.teldevo.R

object ImageLoadingHelper {

    /**
     * Adds the app's defaults to [options]: a plain gray background shows while the image loads
     * and when it fails.
     */
    @JvmStatic
    fun applyDefaults(options: RequestOptions, context: Context): RequestOptions {
        val placeholder = ColorDrawable(ContextCompat.getColor(context, R.color.gray_background))
        return options.placeholder(placeholder).error(placeholder)
    }
}
