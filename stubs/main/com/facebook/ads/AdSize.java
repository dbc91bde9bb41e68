package com.facebook.ads;

/**
 * Stand-in for the ad network's SDK (no ad server here): banner sizes; c is the standard banner.
 */
public class AdSize {
    public static final AdSize c = new AdSize();
}
