// Stand-in for AppsFlyer's optional licence-verification library (no registry serves it; the
// AppsFlyer SDK loads it when it starts): a licence check that always refuses.
package com.appsflyer.lvl;

import android.content.Context;

public final class AppsFlyerLVL {

    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception e);
    }

    private AppsFlyerLVL() {
    }

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        listener.onLvlFailure(new IllegalStateException("No licence verification on this build"));
    }
}
