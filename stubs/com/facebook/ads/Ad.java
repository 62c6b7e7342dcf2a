// Stand-in for the ad network's SDK (com.facebook.ads), which can't be had here.
package com.facebook.ads;

/** An ad that reports to its listener. */
public interface Ad {
}
