// Stand-in for the ad service's SDK, which no registry here serves: it serves no ad and shows nothing.
package com.facebook.ads;

import android.content.Context;

/** Never loads, so its listener is never called and show() has nothing to show. */
public class InterstitialAd implements Ad {
    /**
     * This ignores the placement ID, for which the SDK requests ads.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public boolean show() {
        return false;
    }
}
