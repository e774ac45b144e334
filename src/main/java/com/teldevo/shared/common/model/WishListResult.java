package com.teldevo.shared.common.model;

import com.google.gson.annotations.SerializedName;

/**
 * One of the user's wish lists as the wish list service returns it.
 */
public class WishListResult {
    @SerializedName("id")
    private final String wishListId;

    @SerializedName("analytics")
    private final AnalyticsData analytics;

    @SerializedName("name")
    private final String name;

    public WishListResult(String wishListId, AnalyticsData analytics) {
        this.wishListId = wishListId;
        this.analytics = analytics;
        this.name = null;
    }

    public String getWishListId() {
        return wishListId;
    }

    /**
     * The name the user gave the list; null when the service sent none.
     */
    public String getName() {
        return name;
    }

    /**
     * Tracking context of the list, sent along with the events about it.
     */
    public AnalyticsData getAnalytics() {
        return analytics;
    }
}
