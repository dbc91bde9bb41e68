package com.facebook.ads;

/**
 * Stand-in for the ad network's SDK (no ad server here): load callbacks; b and c are clicks and
 * impressions, which this stand-in never reports.
 */
public interface AdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void b(Ad ad);

    void c(Ad ad);
}
