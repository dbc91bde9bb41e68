/*
 * Checks that launching from the home screen lands on the main screen, listing the sample folders
 * as name and count.
 */
package com.android.gallery.activities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensMainScreenListingFoldersWithCounts() throws Exception {
        assertEquals(Arrays.asList("Screens 2", "Camera 3"), Ui.folders(Ui.startMain()));
    }
}
