package com.android.gallery.models;

/**
 * A folder holding media: its path, the path of its thumbnail, its name, how many media files it
 * holds, their date and total size. Lists of these sort by the static sortOrder, as MediaItem.
 */
public class AlbumItem implements Comparable<AlbumItem> {
    public static int sortOrder;

    private final String path;
    private final String thumbnail;
    private final String name;
    private int mediaCount;
    private final long timestamp;
    private long size;

    public AlbumItem(String path, String thumbnail, String name, int mediaCount, long timestamp, long size) {
        this.path = path;
        this.thumbnail = thumbnail;
        this.name = name;
        this.mediaCount = mediaCount;
        this.timestamp = timestamp;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getName() {
        return name;
    }

    public int getMediaCount() {
        return mediaCount;
    }

    public void setMediaCount(int mediaCount) {
        this.mediaCount = mediaCount;
    }

    public void addSize(long bytes) {
        size += bytes;
    }

    @Override
    public int compareTo(AlbumItem other) {
        return MediaItem.compare(sortOrder, name, timestamp, size, other.name, other.timestamp, other.size);
    }

    @Override
    public String toString() {
        return "AlbumItem{path=" + path + ", thumbnail=" + thumbnail + ", mediaCount=" + mediaCount
                + ", timestamp=" + timestamp + ", size=" + size + "}";
    }
}
