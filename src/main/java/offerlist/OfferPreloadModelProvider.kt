package offerlist

import android.content.Context
import app.context.factory.ItemSpanSizeLookup
import com.bumptech.glide.Glide
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.RequestBuilder
import com.teldevo.shared.common.model.feed.OfferItem

/**
 * Names the picture to preload for each row of the offer list: the first image of an offer, in
 * medium size. Rows that are not offers, or offers without pictures, preload nothing.
 */
class OfferPreloadModelProvider(
    context: Context,
    private val feed: ItemSpanSizeLookup.ItemProvider,
) : ListPreloader.PreloadModelProvider<String> {

    private val appContext = context.applicationContext

    override fun getPreloadItems(position: Int): List<String> {
        val offerItem = feed.getItem(position) as? OfferItem ?: return emptyList()
        val imageUrl = offerItem.offer.images?.firstOrNull()?.medium ?: return emptyList()
        return listOf(imageUrl)
    }

    override fun getPreloadRequestBuilder(item: String): RequestBuilder<*> =
        Glide.with(appContext).load(item)
}
