package com.facebook.ads;

/**
 * Stand-in for the ad network's SDK (no ad server here): an ad that can be loaded.
 */
public interface Ad {
}
