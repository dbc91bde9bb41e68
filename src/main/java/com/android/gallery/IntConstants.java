package com.android.gallery;

/**
 * Two-step counters for scans that report their folder twice: album pastes, new albums, new
 * folders and pastes in a folder.
 */
public class IntConstants {
    public static int albumPasteScan;
    public static int newAlbumScan;
    public static int newFolderScan;
    public static int folderPasteScan;
}
