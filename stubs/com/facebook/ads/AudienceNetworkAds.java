// Stand-in for the ad service's SDK, which no registry here serves: it serves no ad and shows nothing.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /**
     * This does nothing; the SDK initializes its ad network here.
     */
    public static void initialize(Context context) {
    }
}
