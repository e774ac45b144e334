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

    public WishListResult(String wishListId, AnalyticsData analytics) {
        this.wishListId = wishListId;
        this.analytics = analytics;
    }

    public String getWishListId() {
        return wishListId;
    }

    /**
     * Tracking context of the list, sent along with the events about it.
     */
    public AnalyticsData getAnalytics() {
        return analytics;
    }
}
