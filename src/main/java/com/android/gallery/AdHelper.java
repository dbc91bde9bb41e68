/*
 * Two helpers: isNetworkConnected asks the ConnectivityManager for the active network, and
 * loadInterstitialAd creates a full-screen ad, attaches a listener and starts loading it. The
 * listener is the only place the ad is shown, so nothing appears until loading succeeds, and a
 * load error shows nothing.
 */
package com.android.gallery;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;

public class AdHelper {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null active network means no connection at all, so it yields false rather than being
        // dereferenced.
        return info != null && info.isConnected();
    }

    /**
     * Shows a full-screen ad as soon as it has loaded.
     */
    public static void loadInterstitialAd(Context context) {
        final InterstitialAd interstitialAd = new InterstitialAd(context, "YOUR_PLACEMENT_ID");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }
}
