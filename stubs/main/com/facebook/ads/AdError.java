package com.facebook.ads;

/**
 * Stand-in for the ad network's SDK (no ad server here): the reason a load failed.
 */
public class AdError {
}
