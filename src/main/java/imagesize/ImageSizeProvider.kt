package imagesize

import com.bumptech.glide.ListPreloader
import com.bumptech.glide.request.target.Target

/**
 * Preloads pictures in their original size, so the downloaded data is in Glide's cache when the
 * card asks for it at its own size.
 */
class ImageSizeProvider : ListPreloader.PreloadSizeProvider<String> {
    override fun getPreloadSize(item: String, adapterPosition: Int, perItemPosition: Int): IntArray =
        intArrayOf(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
}
