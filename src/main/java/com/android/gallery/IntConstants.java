package com.android.gallery;

/**
 * Two-step counters for scans that report their folder twice: first for album pastes, second for
 * new albums, third for new folders, fourth for pastes in a folder.
 */
public class IntConstants {
    public static int first;
    public static int second;
    public static int third;
    public static int fourth;
}
