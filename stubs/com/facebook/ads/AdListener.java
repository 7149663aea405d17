/*
 * Stand-in for Facebook Audience Network ads (an ad service, not rebuilt): no ad ever fills.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
