// Stand-in for the ad network's SDK (com.facebook.ads), which can't be had here.
package com.facebook.ads;

/** Why an ad failed to load or show. */
public class AdError {
}
