package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the ad network's interstitial (no ad server here): loadAd() reports an empty ad to
 * the listener at once; show() has nothing to show.
 */
public class InterstitialAd implements Ad {
    private AdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    public boolean show() {
        return false;
    }
}
