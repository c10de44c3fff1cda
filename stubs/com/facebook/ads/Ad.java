// Stand-in for Facebook Audience Network's Ad: the type handed to ad listeners.
package com.facebook.ads;

/**
 * Declares nothing here; the real Ad interface has methods such as loadAd and destroy.
 */
public interface Ad {
}
