// Stand-in for the ad service's SDK, which no registry here serves: it serves no ad and shows nothing.
package com.facebook.ads;

/**
 * Only two sizes exist here; the SDK also has others, such as RECTANGLE_HEIGHT_250.
 */
public enum AdSize {
    BANNER_HEIGHT_50, BANNER_HEIGHT_90
}
