package com.facebook.ads;

/**
 * Stand-in for the ad network's SDK (no ad server here): load callbacks; clicks and impressions
 * are never reported.
 */
public interface AdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
