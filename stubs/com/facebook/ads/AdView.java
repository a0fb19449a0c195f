// Stand-in for the ad service's SDK, which no registry here serves: it serves no ad and shows nothing.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** An empty banner view: it takes no room and loads nothing. */
public class AdView extends View implements Ad {
    /**
     * This ignores the placement ID and size, which the SDK uses to request its banner.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}
