/*
 * Builds shortened share links for a single offer or a wishlist and opens the Android share
 * chooser with localized subject and body text. Each public call returns a cold Single: it builds
 * a long URL with UTM parameters, has MainApi shorten it, and fires the send intent in
 * doOnSuccess. The volatile loading flag is set on subscribe and cleared on success, error or
 * dispose. While it is set, new calls return Single.just("") and send nothing.
 */
package share

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.resources.StringResources
import com.teldevo.data.models.ShortLinkResult
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.search.SearchParams
import api.MainApi
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import resources.ResourceStrings
import util.SearchUrlHelper
import environment.EnvironmentSettings

class ShareLinkManager(
    private val environmentSettings: EnvironmentSettings,
    private val api: MainApi
) {
    // true while a share link is being created, further share requests are ignored meanwhile
    @Volatile
    private var loading = false

    /**
     * Text is chosen by contentType first and then by campaign. A wishlist-campaign share of
     * SINGLE_OFFER content still gets the offer texts.
     */
    private fun sendShareIntent(context: Context, shortLink: String, offer: Offer?, destination: String?,
                                campaign: ShareCampaign, contentType: ShareContent) {
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND

        // title, body and annotation
        val body: String
        val subject: String

        when {
            contentType == ShareContent.SINGLE_OFFER -> {
                //SEE LINK FOR OFFER
                body = ResourceStrings.getStringWithBrandName(context, StringResources.app_details_mail_message)
                    .replace("[LINK]", shortLink, false)

                subject = ResourceStrings.getStringWithBrandName(context, StringResources.app_details_mail_subject)
                        .replace("[DESTINATION]", when {
                            // When destination is null or blank, the offer's shortLocation fills
                            // [DESTINATION], so offer must be non-null in that case. For example,
                            // a destination of "" falls back to offer.shortLocation.
                            destination.isNullOrBlank() -> offer!!.shortLocation
                            else -> destination
                        }!!, false)
                    .replace("[SIZETYPE]", offer?.attributesTitle ?: "", false)
            }

            campaign == ShareCampaign.SHARE_FROM_WISHLIST -> {
                //SEE LINK FOR WISHLIST
                body = ResourceStrings.getStringWithBrandName(context, StringResources.app_wishlist_mail_message)
                        .replace("[LINK]", shortLink, false)
                // Plain getString is used here, so the wishlist subject gets no brand-name
                // substitution and no placeholder replacement.
                subject = context.getString(StringResources.app_wishlist_mail_subject)
            }

            else -> {
                body = ResourceStrings.getStringWithBrandName(context, StringResources.app_list_mail_message)
                    .replace("[LINK]", shortLink, false)
                // This fallback branch also needs a non-null offer whenever destination is null or
                // blank.
                subject = context.getString(StringResources.app_list_mail_subject)
                    .replace("[DESTINATION]", when {
                        destination.isNullOrBlank() -> offer!!.shortLocation
                        else -> destination
                    }!!, false)
            }
        }

        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_TITLE, subject)
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        sendIntent.putExtra(Intent.EXTRA_TEXT, body)
        sendIntent.putStringArrayListExtra(Intent.EXTRA_CONTENT_ANNOTATIONS, arrayListOf("vacation", "holiday"))

        // The chooser is started from the given context inside doOnSuccess, so it opens only after
        // a short link has been received.
        context.startActivity(Intent.createChooser(sendIntent, context.getString(StringResources.app_browser_send)))
    }

    private fun buildUtmParams(campaign: ShareCampaign, contentType: ShareContent): Map<String, String> {
        // For example, SHARE_FROM_WISHLIST with WISH_LIST gives
        // "app/android/share/share_from_wishlist/wish_list".
        val campaignString = String.format("app/android/share/%s/%s", campaign.value, contentType.value)
        return mapOf(
            Pair("utm_source", "acme_android"),
            Pair("utm_campaign", campaign.value),
            Pair("utm_medium", "share"),
            Pair("utm_content", contentType.value),
            Pair("campaign", campaignString)
        )
    }

    /**
     * The long link is built lazily inside Single.create, so nothing is computed or requested
     * until subscription.
     */
    private fun createShortLinkSingle(offer: Offer, params: SearchParams?, campaign: ShareCampaign,
                                      contentType: ShareContent, extradata: MutableMap<String, String>): Single<String> {
        return Single.create<String> { emitter ->
            val regionId: String? = if (params != null) params.locationId else offer.locationIds?.get(0)

            val region = regionId ?: ""
            val rentalAlias = "rental/${offer.id}"

            // This writes into the caller's map. "location" and the five UTM keys overwrite any
            // entries with the same keys that the caller supplied.
            extradata["location"] = region

            extradata.putAll(buildUtmParams(campaign, contentType))

            val query = SearchUrlHelper.urlBuilder.buildQuery(params, extradata)

            // No separator is added between baseUrl and "rental/", so baseUrl must end with a
            // slash to form a valid path.
            val longLink = environmentSettings.baseUrl + rentalAlias + "?" + query
            emitter.onSuccess(longLink)
        }.flatMap { longLink: String -> api.getShortLink(longLink) }
            .map(ShortUrlExtractor::extractShortUrl)
    }

    fun shareOffer(context: Context, offer: Offer, params: SearchParams?, destination: String?,
                   campaign: ShareCampaign): Single<String> {
        // A fresh empty map is passed, so the query holds only the location and UTM entries.
        return shareOffer(context, offer, params, destination, campaign, HashMap<String, String>())
    }

    fun shareWishListOffer(context: Context, offer: Offer, wishListId: String):
            Single<String> {
        val extra = mapOf(
            Pair("listId", wishListId)
        )
        // The content type stays SINGLE_OFFER and destination is null. The subject therefore uses
        // the offer texts with offer.shortLocation.
        return shareOffer(context, offer, null, null,
            ShareCampaign.SHARE_FROM_WISHLIST, extra.toMutableMap())
    }

    fun shareWishList(context: Context, wishlistId: String): Single<String> {
        return when {
            // loading is read when the Single is built, not when it is subscribed. Two Singles
            // built before either is subscribed will both proceed.
            loading -> Single.just("")
            else -> buildWishListUrl(wishlistId)
                .doOnSuccess { shortLink: String ->
                    sendShareIntent(
                        context, shortLink,
                        null,
                        null,
                        ShareCampaign.SHARE_FROM_WISHLIST,
                        ShareContent.WISH_LIST
                    )
                }
                .subscribeOn(Schedulers.single())
                .doOnSubscribe { loading = true }
                .doOnEvent { _, _ -> loading = false }
                .doOnDispose { loading = false }
        }
    }

    /**
     * The value strings become utm_campaign and part of the composite "campaign" parameter.
     */
    enum class ShareCampaign(val value: String) {
        SHARE_FROM_DETAILS ("share_from_details"),
        SHARE_FROM_WISHLIST("share_from_wishlist"),
        SHARE_FROM_CLICKOUT("share_from_clickout")
    }

    enum class ShareContent(val value: String) {
        SINGLE_OFFER ("single_offer"),
        WISH_LIST ("wish_list")
    }

    private fun shareOffer(context: Context, offer: Offer, params: SearchParams?,
                           destination: String?, campaign: ShareCampaign,
                           extradata: MutableMap<String, String>)
            : Single<String> {
        if (loading) {
            return Single.just("")
        }

        // Offer shares always use SINGLE_OFFER content; only the campaign differs between callers.
        val contentType = ShareContent.SINGLE_OFFER

        return createShortLinkSingle(offer, params, campaign, contentType, extradata)
            .doOnSuccess { shortLink: String ->
                sendShareIntent(context, shortLink, offer, destination, campaign, contentType)
            }
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { loading = true }
            .doOnEvent { _, _ -> loading = false }
            .doOnDispose { loading = false }
    }

    /**
     * Maps the shortening response to the short URL string used in the share text.
     */
    private object ShortUrlExtractor {
        fun extractShortUrl(obj: ShortLinkResult): String {
            return obj.shortUrl
        }
    }

    private object WishListShortUrlExtractor {
        fun extractShortUrl(obj: ShortLinkResult): String {
            return obj.shortUrl
        }
    }

    private fun buildWishListUrl(wishListId:String): Single<String> {
        // Wishlist links point to a fixed search path rather than a rental page, and the wishlist
        // id travels as pinboardId.
        val baseSearchGeneralWL = "search/56a734605eeb5"

        val params = mapOf(
            Pair("pinboardId", wishListId)
        )
        val map = HashMap<String, String>()
        map.putAll(buildUtmParams(ShareCampaign.SHARE_FROM_WISHLIST, ShareContent.WISH_LIST))
        // appendQueryParameter encodes each key and value. pinboardId comes first, and the UTM
        // pairs follow in the HashMap's iteration order, which is not fixed.
        val fullUrl = Uri.parse(environmentSettings.baseUrl + baseSearchGeneralWL).buildUpon().run {
            params.forEach { appendQueryParameter(it.key, it.value) }
            map.forEach { appendQueryParameter(it.key, it.value) }
            build()
        }.toString()
        return api.getShortLink(fullUrl)
            .map(WishListShortUrlExtractor::extractShortUrl)
    }
}
