/*
 * Callback that Banner invokes each time a network ad or local image is placed in its layout.
 */
package com.alnolor.base.ads;

public interface BannerListener {
    void onLoaded();
}
