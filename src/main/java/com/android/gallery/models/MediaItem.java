package com.android.gallery.models;

import java.io.Serializable;

/**
 * One photo or video. Lists of these sort by the static sortOrder, a combination of the
 * PrefsHelper SORT_ flags.
 */
public class MediaItem implements Serializable, Comparable<MediaItem> {
    public static int sortOrder;

    private final String path;
    private final boolean isVideo;
    private final long dateTaken;
    private final long size;

    public MediaItem(String path, boolean isVideo, long dateTaken, long size) {
        this.path = path;
        this.isVideo = isVideo;
        this.dateTaken = dateTaken;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public boolean isGif() {
        return path.toLowerCase().endsWith(".gif");
    }

    /**
     * Compares by the text given, a file path or a folder name (flag 1), size (flag 4) or else date;
     * flag 0x400 reverses the order.
     */
    static int compare(int sortOrder, String path, long date, long size, String otherPath, long otherDate,
                       long otherSize) {
        int result;
        if ((sortOrder & 1) != 0) {
            result = path.compareToIgnoreCase(otherPath);
        } else if ((sortOrder & 4) != 0) {
            result = Long.compare(size, otherSize);
        } else {
            result = Long.compare(date, otherDate);
        }
        return (sortOrder & 0x400) != 0 ? -result : result;
    }

    @Override
    public int compareTo(MediaItem other) {
        return compare(sortOrder, path, dateTaken, size, other.path, other.dateTaken, other.size);
    }

    @Override
    public String toString() {
        return "MediaItem{path=" + path + ", isVideo=" + isVideo + ", dateTaken=" + dateTaken + ", size=" + size + "}";
    }
}
