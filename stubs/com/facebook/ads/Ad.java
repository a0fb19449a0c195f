// Stand-in for the ad service's SDK, which no registry here serves: it serves no ad and shows nothing.
package com.facebook.ads;

/**
 * This is empty here, while the SDK's Ad declares methods such as destroy().
 */
public interface Ad {
}
