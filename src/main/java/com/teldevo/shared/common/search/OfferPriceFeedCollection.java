/*
 * Declares per-offer price streams keyed by a hashcode string, with a separate error stream per
 * offer, and two calls that ask for that offer's price data to be refreshed or updated.
 */
package com.teldevo.shared.common.search;

import androidx.annotation.NonNull;

import com.teldevo.shared.common.model.offers.OfferPriceInfo;

import io.reactivex.Observable;

public interface OfferPriceFeedCollection {
    @NonNull
    Observable<OfferPriceInfo> observeOfferPrice(@NonNull String hashcode);

    @NonNull
    Observable<Throwable> observeErrors(@NonNull String hashcode);

    void refreshPriceDetails(@NonNull String hashcode);
    void requestUpdatePrice(@NonNull String hashcode);
}
