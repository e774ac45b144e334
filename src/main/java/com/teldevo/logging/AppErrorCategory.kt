/*
 * Gathers the app-wide error subcategories on one companion object. Callers pass AppErrorCategory
 * wherever a category is wanted, and read AppErrorCategory.booking and the like for a subcategory.
 * Every subcategory property but one is produced by its own ErrorSubCategoryDelegate; FEED instead
 * forwards to searchFeed.
 */
package com.teldevo.logging

import app.errors.logging.ErrorCategory
import app.errors.logging.ErrorSubCategoryDelegate
import app.errors.logging.HtgErrorSubCategory

/**
 * The "app" error category and its subcategories, each valued with its property name in snake
 * case (e.g. [offerPrice] is "app.offer_price").
 */
class AppErrorCategory private constructor() {

    /**
     * The companion object is the ErrorCategory, so the class name alone serves as the category.
     * The private constructor leaves the companion as the only instance anyone can reach.
     */
    companion object : ErrorCategory {
        override val value: String = "app"

        /**
         * Each entry is a read-only property with its own delegate instance, and the entries are
         * kept in alphabetical order. A new subcategory is added by declaring one more property
         * the same way at its place in that order.
         */
        val authentication: HtgErrorSubCategory by ErrorSubCategoryDelegate()
        val booking: HtgErrorSubCategory by ErrorSubCategoryDelegate()
        val browser: HtgErrorSubCategory by ErrorSubCategoryDelegate()
        val calendar: HtgErrorSubCategory by ErrorSubCategoryDelegate()
        val cancellation: HtgErrorSubCategory by ErrorSubCategoryDelegate()
        val clickOut: HtgErrorSubCategory by ErrorSubCategoryDelegate()
        val consent: HtgErrorSubCategory by ErrorSubCategoryDelegate()
        val customerSupport: HtgErrorSubCategory by ErrorSubCategoryDelegate()
        val deepLink: HtgErrorSubCategory by ErrorSubCategoryDelegate()
        /**
         * default and defaultCategory each have a delegate of their own rather than one forwarding
         * to the other, as general and generic and the two navigation entries do too.
         */
        val default: HtgErrorSubCategory by ErrorSubCategoryDelegate()
        val defaultCategory: HtgErrorSubCategory by ErrorSubCategoryDelegate()
        val details: HtgErrorSubCategory by ErrorSubCategoryDelegate()
        val filters: HtgErrorSubCategory by ErrorSubCategoryDelegate()
        val frontDoor: HtgErrorSubCategory by ErrorSubCategoryDelegate()
        val gallery: HtgErrorSubCategory by ErrorSubCategoryDelegate()
        val general: HtgErrorSubCategory by ErrorSubCategoryDelegate()
        val generic: HtgErrorSubCategory by ErrorSubCategoryDelegate()
        val guests: HtgErrorSubCategory by ErrorSubCategoryDelegate()
        val handled: HtgErrorSubCategory by ErrorSubCategoryDelegate()
        val help: HtgErrorSubCategory by ErrorSubCategoryDelegate()
        val htmlResponse: HtgErrorSubCategory by ErrorSubCategoryDelegate()
        val impressionTracking: HtgErrorSubCategory by ErrorSubCategoryDelegate()
        val infoSheet: HtgErrorSubCategory by ErrorSubCategoryDelegate()
        val inquiry: HtgErrorSubCategory by ErrorSubCategoryDelegate()
        val locations: HtgErrorSubCategory by ErrorSubCategoryDelegate()
        val market: HtgErrorSubCategory by ErrorSubCategoryDelegate()
        val navigation: HtgErrorSubCategory by ErrorSubCategoryDelegate()
        val navigationCategory: HtgErrorSubCategory by ErrorSubCategoryDelegate()
        val offerDetails: HtgErrorSubCategory by ErrorSubCategoryDelegate()
        val offerPrice: HtgErrorSubCategory by ErrorSubCategoryDelegate()
        val offerSearch: HtgErrorSubCategory by ErrorSubCategoryDelegate()
        val offerUnits: HtgErrorSubCategory by ErrorSubCategoryDelegate()
        val orderPromotions: HtgErrorSubCategory by ErrorSubCategoryDelegate()
        val orders: HtgErrorSubCategory by ErrorSubCategoryDelegate()
        val ordersNavigation: HtgErrorSubCategory by ErrorSubCategoryDelegate()
        val performance: HtgErrorSubCategory by ErrorSubCategoryDelegate()
        val policyState: HtgErrorSubCategory by ErrorSubCategoryDelegate()
        val promotion: HtgErrorSubCategory by ErrorSubCategoryDelegate()
        val remoteConfig: HtgErrorSubCategory by ErrorSubCategoryDelegate()
        val search: HtgErrorSubCategory by ErrorSubCategoryDelegate()
        /**
         * Reading FEED runs its getter each time and returns this property's value. Any change to
         * searchFeed's declaration therefore also changes what code using FEED reports.
         */
        val searchFeed: HtgErrorSubCategory by ErrorSubCategoryDelegate()

        /** [searchFeed] under the name the results' offer cards log with. */
        val FEED: HtgErrorSubCategory get() = searchFeed

        val searchLoader: HtgErrorSubCategory by ErrorSubCategoryDelegate()
        val searchResults: HtgErrorSubCategory by ErrorSubCategoryDelegate()
        val session: HtgErrorSubCategory by ErrorSubCategoryDelegate()
        val startup: HtgErrorSubCategory by ErrorSubCategoryDelegate()
        val tracking: HtgErrorSubCategory by ErrorSubCategoryDelegate()
        val transport: HtgErrorSubCategory by ErrorSubCategoryDelegate()
        val ui: HtgErrorSubCategory by ErrorSubCategoryDelegate()
        val unknown: HtgErrorSubCategory by ErrorSubCategoryDelegate()
        val webView: HtgErrorSubCategory by ErrorSubCategoryDelegate()
        val wishList: HtgErrorSubCategory by ErrorSubCategoryDelegate()
    }
}
