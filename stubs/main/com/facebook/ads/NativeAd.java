package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * Stand-in for the ad network's native ad (no ad server here): b() loads, which reports an empty
 * ad to the listener at once, so the caller's binding code runs; the texts are empty and there is
 * no image. d() is the icon, f() the title, g() the body, h() the call to action and i() the
 * social context.
 */
public class NativeAd implements Ad {
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void b() {
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    public Image d() {
        return null;
    }

    public String f() {
        return "";
    }

    public String g() {
        return "";
    }

    public String h() {
        return "";
    }

    public String i() {
        return "";
    }

    public static void downloadAndDisplayImage(Image image, ImageView view) {
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }

    public static class Image {
    }
}
