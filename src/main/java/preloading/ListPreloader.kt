package preloading

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.ListPreloader as GlideListPreloader
import com.bumptech.glide.RequestManager
import kotlin.math.abs

/**
 * Preloads the images of the next [maxPreload] rows in the direction the list scrolls, using
 * Glide's list preloader. Works with any [LinearLayoutManager], grids included.
 */
class ListPreloader<T : Any>(
    requestManager: RequestManager,
    modelProvider: GlideListPreloader.PreloadModelProvider<T>,
    sizeProvider: GlideListPreloader.PreloadSizeProvider<T>,
    maxPreload: Int,
) : RecyclerView.OnScrollListener() {

    private val preloader = GlideListPreloader(requestManager, modelProvider, sizeProvider, maxPreload)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        if (firstVisible == RecyclerView.NO_POSITION) return
        val visibleCount = abs(firstVisible - layoutManager.findLastVisibleItemPosition()) + 1
        val totalCount = recyclerView.adapter?.itemCount ?: 0
        preloader.onScroll(null, firstVisible, visibleCount, totalCount)
    }
}
