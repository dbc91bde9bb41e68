/*
 * Checks the comparators that MediaItem and AlbumItem apply through their static sortOrder. Each
 * check sets the order and sorts a list in a fixed starting order, so the expected lists follow
 * from the three items' names, dates and sizes.
 */
package com.android.gallery.models;

import com.android.gallery.PrefsHelper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class SortOrderTest {
    final MediaItem big = new MediaItem("/s/b.png", false, 1, 300);
    final MediaItem old = new MediaItem("/s/C.png", false, 0, 200);
    final MediaItem small = new MediaItem("/s/a.png", false, 2, 100);

    /**
     * MediaItem.sortOrder is static, so each call changes the order for every later comparison.
     */
    List<MediaItem> sorted(int order) {
        MediaItem.sortOrder = order;
        List<MediaItem> items = new ArrayList<>(Arrays.asList(big, old, small));
        Collections.sort(items);
        return items;
    }

    @Test
    public void mediaSortsByNameIgnoringCaseDateOrSizeEitherWay() {
        // Names a, b, C: lowercase a and b come before uppercase C, so case is ignored.
        assertEquals(Arrays.asList(small, big, old), sorted(PrefsHelper.SORT_BY_NAME));
        assertEquals(Arrays.asList(old, big, small), sorted(PrefsHelper.SORT_BY_DATE));
        assertEquals(Arrays.asList(small, old, big), sorted(PrefsHelper.SORT_BY_SIZE));
        // The descending flag is ORed onto the key and reverses it: 300, 200, 100.
        assertEquals(Arrays.asList(big, old, small), sorted(PrefsHelper.SORT_BY_SIZE | PrefsHelper.SORT_DESCENDING));
    }

    @Test
    public void foldersSortByTheirNameOrTotalSize() {
        AlbumItem a = new AlbumItem("/Pictures/Apples", "/Pictures/Apples/1.png", "Apples", 1, 5, 100);
        AlbumItem b = new AlbumItem("/DCIM/Zoo", "/DCIM/Zoo/1.png", "Zoo", 1, 9, 150);
        // Raising Apples' total to 200 puts it above Zoo's 150, so the size sort puts Zoo first.
        a.addSize(100);
        List<AlbumItem> folders = new ArrayList<>(Arrays.asList(b, a));
        AlbumItem.sortOrder = PrefsHelper.SORT_BY_NAME;
        Collections.sort(folders);
        assertEquals(Arrays.asList(a, b), folders);
        AlbumItem.sortOrder = PrefsHelper.SORT_BY_SIZE;
        Collections.sort(folders);
        assertEquals(Arrays.asList(b, a), folders);
    }
}
