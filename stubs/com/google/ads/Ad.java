// Stand-in for the old AdMob SDK's Ad type, which no registry serves here: an ad that an
// AdListener is told about.
package com.google.ads;

/**
 * No methods, unlike the SDK's Ad.
 */
public interface Ad {
}
