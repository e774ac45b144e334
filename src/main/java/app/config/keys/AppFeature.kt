/*
 * Lists the app's remote config entries as singleton objects, each built around one typed
 * FeatureValues descriptor that holds its remote key and the resource id of its default. Through
 * Configurable.getConfig, code that holds an entry reaches that descriptor. The type parameter T
 * is fixed by the descriptor subclass (Boolean, Int, String or Map), so each entry's value type is
 * known at compile time. Because the class is sealed, a when over AppFeature can cover every entry
 * exhaustively. The entries hold no mutable state; each one only wraps its immutable descriptor.
 */
package app.config.keys

import com.teldevo.R

/**
 * Remotely switched features and settings. Each names its remote key and type through its
 * [FeatureValues], whose resource holds the default used when no remote value is set.
 */
sealed class AppFeature<T : Any>(private val config: FeatureValues<T>) : Configurable {

    /**
     * The descriptor comes from each object's constructor and is never replaced, so every call
     * returns the same instance. The return type keeps the entry's own T, which is narrower than
     * the FeatureValues<*> that Configurable declares.
     */
    override fun getConfig(): FeatureValues<T> = config

    /**
     * Boolean entries pair a BooleanValue with an R.bool resource. The key is the object name in
     * snake case, and the resource is named config_ plus that key, e.g. AccountDeletion gives
     * "account_deletion" and R.bool.config_account_deletion. Every entry below keeps to this
     * pattern, which makes key and default easy to match.
     */
    data object AccountDeletion : AppFeature<Boolean>(FeatureValues.BooleanValue("account_deletion", R.bool.config_account_deletion))

    data object AlternativeSearch : AppFeature<Boolean>(FeatureValues.BooleanValue("alternative_search", R.bool.config_alternative_search))

    /**
     * String entries pair a StringValue with an R.string resource for their default.
     */
    data object AppThemeDefault : AppFeature<String>(FeatureValues.StringValue("app_theme_default", R.string.config_app_theme_default))

    data object AppearanceConfiguration : AppFeature<Boolean>(FeatureValues.BooleanValue("appearance_configuration", R.bool.config_appearance_configuration))

    data object BookingCustomerSupport : AppFeature<Boolean>(FeatureValues.BooleanValue("booking_customer_support", R.bool.config_booking_customer_support))

    data object BookingDetailsActions : AppFeature<Boolean>(FeatureValues.BooleanValue("booking_details_actions", R.bool.config_booking_details_actions))

    data object BookingDetailsWeather : AppFeature<Boolean>(FeatureValues.BooleanValue("booking_details_weather", R.bool.config_booking_details_weather))

    data object BookingSharing : AppFeature<Boolean>(FeatureValues.BooleanValue("booking_sharing", R.bool.config_booking_sharing))

    /**
     * Each capital letter in the object name starts a new word of the key, so
     * BrandCsMessageInLorroRix becomes "brand_cs_message_in_lorro_rix".
     */
    data object BrandCsMessageInLorroRix : AppFeature<Boolean>(FeatureValues.BooleanValue("brand_cs_message_in_lorro_rix", R.bool.config_brand_cs_message_in_lorro_rix))

    data object BrandCustomerSupport : AppFeature<Boolean>(FeatureValues.BooleanValue("brand_customer_support", R.bool.config_brand_customer_support))

    /**
     * A trailing digit stays joined to the word before it: Braze2 becomes "braze2", as
     * InlineFilters2 becomes "inline_filters2".
     */
    data object Braze2 : AppFeature<Boolean>(FeatureValues.BooleanValue("braze2", R.bool.config_braze2))

    data object CalendarDotsRemoval : AppFeature<Boolean>(FeatureValues.BooleanValue("calendar_dots_removal", R.bool.config_calendar_dots_removal))

    data object CheckoutPaymentCustomTab : AppFeature<Boolean>(FeatureValues.BooleanValue("checkout_payment_custom_tab", R.bool.config_checkout_payment_custom_tab))

    data object Comparison : AppFeature<Boolean>(FeatureValues.BooleanValue("comparison", R.bool.config_comparison))

    data object ContactForm : AppFeature<Boolean>(FeatureValues.BooleanValue("contact_form", R.bool.config_contact_form))

    data object ConversationAi : AppFeature<Boolean>(FeatureValues.BooleanValue("conversation_ai", R.bool.config_conversation_ai))

    data object DeepLinkMarketSwitch : AppFeature<Boolean>(FeatureValues.BooleanValue("deep_link_market_switch", R.bool.config_deep_link_market_switch))

    data object DetailsCancellationTimeFrames : AppFeature<Boolean>(FeatureValues.BooleanValue("details_cancellation_time_frames", R.bool.config_details_cancellation_time_frames))

    data object DetailsOwner : AppFeature<Boolean>(FeatureValues.BooleanValue("details_owner", R.bool.config_details_owner))

    data object DiscountsFilter : AppFeature<Boolean>(FeatureValues.BooleanValue("discounts_filter", R.bool.config_discounts_filter))

    /**
     * Map entries use MapValue, whose default comes from an R.string resource and not from a
     * map-typed resource, while MapValue documents the value as a JSON object of string values.
     * The type is Map<*, *> with star projections, so code reading it must cast keys and values
     * itself.
     */
    data object EarthWeekPromotionUrl : AppFeature<Map<*, *>>(FeatureValues.MapValue("earth_week_promotion_url", R.string.config_earth_week_promotion_url))

    data object EmailSignIn : AppFeature<Boolean>(FeatureValues.BooleanValue("email_sign_in", R.bool.config_email_sign_in))

    /**
     * This is the second MapValue entry; like EarthWeekPromotionUrl, its AppFeature type is Map<*,
     * *> while its default resource is a string.
     */
    data object FdStoryId : AppFeature<Map<*, *>>(FeatureValues.MapValue("fd_story_id", R.string.config_fd_story_id))

    data object FdTopLocation : AppFeature<Boolean>(FeatureValues.BooleanValue("fd_top_location", R.bool.config_fd_top_location))

    data object FlexibleDates : AppFeature<Boolean>(FeatureValues.BooleanValue("flexible_dates", R.bool.config_flexible_dates))

    data object Help : AppFeature<Boolean>(FeatureValues.BooleanValue("help", R.bool.config_help))

    /**
     * HostLogin and HostLoginUrl below are separate keys with separate defaults, one Boolean and
     * one String; nothing in this class ties one to the other.
     */
    data object HostLogin : AppFeature<Boolean>(FeatureValues.BooleanValue("host_login", R.bool.config_host_login))

    data object HostLoginUrl : AppFeature<String>(FeatureValues.StringValue("host_login_url", R.string.config_host_login_url))

    data object HtgBrowserUserAgent : AppFeature<Boolean>(FeatureValues.BooleanValue("htg_browser_user_agent", R.bool.config_htg_browser_user_agent))

    data object IncompleteStories : AppFeature<Boolean>(FeatureValues.BooleanValue("incomplete_stories", R.bool.config_incomplete_stories))

    data object InlineFilters2 : AppFeature<Boolean>(FeatureValues.BooleanValue("inline_filters2", R.bool.config_inline_filters2))

    data object Insurance : AppFeature<Boolean>(FeatureValues.BooleanValue("insurance", R.bool.config_insurance))

    /**
     * A String entry among the Boolean ones, so its default lives in R.string and not in R.bool.
     */
    data object JmBookingRevShare : AppFeature<String>(FeatureValues.StringValue("jm_booking_rev_share", R.string.config_jm_booking_rev_share))

    data object JmDeepLinks : AppFeature<Boolean>(FeatureValues.BooleanValue("jm_deep_links", R.bool.config_jm_deep_links))

    data object JmDiscounts : AppFeature<Boolean>(FeatureValues.BooleanValue("jm_discounts", R.bool.config_jm_discounts))

    /**
     * JmDiscounts and JmDiscountsEnabled are two distinct keys, each with its own Boolean default;
     * this class does not relate them.
     */
    data object JmDiscountsEnabled : AppFeature<Boolean>(FeatureValues.BooleanValue("jm_discounts_enabled", R.bool.config_jm_discounts_enabled))

    data object JmWebModalOverride : AppFeature<Boolean>(FeatureValues.BooleanValue("jm_web_modal_override", R.bool.config_jm_web_modal_override))

    data object KomootBanner : AppFeature<Boolean>(FeatureValues.BooleanValue("komoot_banner", R.bool.config_komoot_banner))

    data object KomootVoucher : AppFeature<Boolean>(FeatureValues.BooleanValue("komoot_voucher", R.bool.config_komoot_voucher))

    data object LanguageSettings : AppFeature<Boolean>(FeatureValues.BooleanValue("language_settings", R.bool.config_language_settings))

    data object LogoShadow : AppFeature<Boolean>(FeatureValues.BooleanValue("logo_shadow", R.bool.config_logo_shadow))

    data object MarketSettings : AppFeature<Boolean>(FeatureValues.BooleanValue("market_settings", R.bool.config_market_settings))

    /**
     * Int entries pair an IntValue with an R.integer resource. Here the value is only a plain Int;
     * this class makes no comparison with the running build or OS.
     */
    data object MinSupportedBuildNumber : AppFeature<Int>(FeatureValues.IntValue("min_supported_build_number", R.integer.config_min_supported_build_number))

    /**
     * Like MinSupportedBuildNumber, this is a plain Int read with its own key and its own integer
     * default.
     */
    data object MinSupportedOsVersion : AppFeature<Int>(FeatureValues.IntValue("min_supported_os_version", R.integer.config_min_supported_os_version))

    data object Mobility : AppFeature<Boolean>(FeatureValues.BooleanValue("mobility", R.bool.config_mobility))

    data object MostPopularProperties : AppFeature<Boolean>(FeatureValues.BooleanValue("most_popular_properties", R.bool.config_most_popular_properties))

    data object NativeCheckout : AppFeature<Boolean>(FeatureValues.BooleanValue("native_checkout", R.bool.config_native_checkout))

    data object NativeReviews : AppFeature<Boolean>(FeatureValues.BooleanValue("native_reviews", R.bool.config_native_reviews))

    data object NoCustomerSupportEmail : AppFeature<Boolean>(FeatureValues.BooleanValue("no_customer_support_email", R.bool.config_no_customer_support_email))

    data object NullOfferDebugTracking : AppFeature<Boolean>(FeatureValues.BooleanValue("null_offer_debug_tracking", R.bool.config_null_offer_debug_tracking))

    data object OfferSharing : AppFeature<Boolean>(FeatureValues.BooleanValue("offer_sharing", R.bool.config_offer_sharing))

    data object OnSiteInquiry : AppFeature<Boolean>(FeatureValues.BooleanValue("on_site_inquiry", R.bool.config_on_site_inquiry))

    /**
     * An Int entry whose declaration carries no unit; the meaning of the number is left to the
     * code that reads it.
     */
    data object PlaceholderInterval : AppFeature<Int>(FeatureValues.IntValue("placeholder_interval", R.integer.config_placeholder_interval))

    /**
     * PopularOffers and PopularOffersCount below are separate keys: a Boolean and an Int with an
     * R.integer default.
     */
    data object PopularOffers : AppFeature<Boolean>(FeatureValues.BooleanValue("popular_offers", R.bool.config_popular_offers))

    data object PopularOffersCount : AppFeature<Int>(FeatureValues.IntValue("popular_offers_count", R.integer.config_popular_offers_count))

    data object PostBooking : AppFeature<Boolean>(FeatureValues.BooleanValue("post_booking", R.bool.config_post_booking))

    /**
     * PostBooking and PostBookingStory are independent Boolean keys; neither default depends on
     * the other.
     */
    data object PostBookingStory : AppFeature<Boolean>(FeatureValues.BooleanValue("post_booking_story", R.bool.config_post_booking_story))

    data object PromotionCardSignUp : AppFeature<Boolean>(FeatureValues.BooleanValue("promotion_card_sign_up", R.bool.config_promotion_card_sign_up))

    data object PromotionCardUpdate : AppFeature<Boolean>(FeatureValues.BooleanValue("promotion_card_update", R.bool.config_promotion_card_update))

    data object PropertyAddress : AppFeature<Boolean>(FeatureValues.BooleanValue("property_address", R.bool.config_property_address))

    data object PropertyReview : AppFeature<Boolean>(FeatureValues.BooleanValue("property_review", R.bool.config_property_review))

    data object ProviderCustomerSupport : AppFeature<Boolean>(FeatureValues.BooleanValue("provider_customer_support", R.bool.config_provider_customer_support))

    data object RecentWishlist : AppFeature<Boolean>(FeatureValues.BooleanValue("recent_wishlist", R.bool.config_recent_wishlist))

    data object ReportAbuse : AppFeature<Boolean>(FeatureValues.BooleanValue("report_abuse", R.bool.config_report_abuse))

    /**
     * ReportNullOffers and NullOfferDebugTracking are separate Boolean keys with their own
     * defaults.
     */
    data object ReportNullOffers : AppFeature<Boolean>(FeatureValues.BooleanValue("report_null_offers", R.bool.config_report_null_offers))

    data object ReviewsRevamp : AppFeature<Boolean>(FeatureValues.BooleanValue("reviews_revamp", R.bool.config_reviews_revamp))

    data object ReviewsSummary : AppFeature<Boolean>(FeatureValues.BooleanValue("reviews_summary", R.bool.config_reviews_summary))

    data object Rewards : AppFeature<Boolean>(FeatureValues.BooleanValue("rewards", R.bool.config_rewards))

    data object SalesforceChat : AppFeature<Boolean>(FeatureValues.BooleanValue("salesforce_chat", R.bool.config_salesforce_chat))

    data object SendAppToken : AppFeature<Boolean>(FeatureValues.BooleanValue("send_app_token", R.bool.config_send_app_token))

    data object SerpAutoHideBars : AppFeature<Boolean>(FeatureValues.BooleanValue("serp_auto_hide_bars", R.bool.config_serp_auto_hide_bars))

    data object SignIn : AppFeature<Boolean>(FeatureValues.BooleanValue("sign_in", R.bool.config_sign_in))

    data object SortBy : AppFeature<Boolean>(FeatureValues.BooleanValue("sort_by", R.bool.config_sort_by))

    /**
     * The list is mostly alphabetical, but TileGrid comes before StoryContentOnFd; nothing in this
     * class depends on the order of the declarations.
     */
    data object TileGrid : AppFeature<Boolean>(FeatureValues.BooleanValue("tile_grid", R.bool.config_tile_grid))

    data object StoryContentOnFd : AppFeature<Boolean>(FeatureValues.BooleanValue("story_content_on_fd", R.bool.config_story_content_on_fd))

    data object WishList : AppFeature<Boolean>(FeatureValues.BooleanValue("wish_list", R.bool.config_wish_list))

    /**
     * WishListSharing and WishList are separate keys; the shared prefix links only the names.
     */
    data object WishListSharing : AppFeature<Boolean>(FeatureValues.BooleanValue("wish_list_sharing", R.bool.config_wish_list_sharing))

    // Booking details
    data object CancellationPolicy : AppFeature<Boolean>(FeatureValues.BooleanValue("cancellation_policy", R.bool.config_cancellation_policy))

    /**
     * Like CancellationPolicy, this entry belongs to the Booking details group, which comes after
     * the alphabetical list.
     */
    data object TermsAndPayment : AppFeature<Boolean>(FeatureValues.BooleanValue("terms_and_payment", R.bool.config_terms_and_payment))

    /**
     * CustomerSupport is its own key, apart from BookingCustomerSupport, BrandCustomerSupport and
     * ProviderCustomerSupport above.
     */
    data object CustomerSupport : AppFeature<Boolean>(FeatureValues.BooleanValue("customer_support", R.bool.config_customer_support))

    /**
     * The last entry of the Booking details group, declared in the same Boolean key and resource
     * pattern as the rest.
     */
    data object ApConcierge : AppFeature<Boolean>(FeatureValues.BooleanValue("ap_concierge", R.bool.config_ap_concierge))
}
