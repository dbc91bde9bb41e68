package com.android.gallery.models;

import com.android.gallery.PrefsHelper;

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
     * Compares by the text given, a file path or a folder name, size or else date; the descending
     * flag reverses the order.
     */
    static int compare(int sortOrder, String path, long date, long size, String otherPath, long otherDate,
                       long otherSize) {
        int result;
        if ((sortOrder & PrefsHelper.SORT_BY_NAME) != 0) {
            result = path.compareToIgnoreCase(otherPath);
        } else if ((sortOrder & PrefsHelper.SORT_BY_SIZE) != 0) {
            result = Long.compare(size, otherSize);
        } else {
            result = Long.compare(date, otherDate);
        }
        return (sortOrder & PrefsHelper.SORT_DESCENDING) != 0 ? -result : result;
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
