package com.android.gallery.activities;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.sevenstar.gallary2017.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensMainScreenListingFoldersWithCounts() throws Exception {
        Host.install();
        MainActivity main = Host.next(Host.launch(), MainActivity.class);
        GridView grid = (GridView) main.findViewById(R.id.directories_grid);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Screens 2", shown(grid, 0));
        assertEquals("Camera 3", shown(grid, 1));
    }

    static String shown(GridView grid, int position) {
        View tile = grid.getAdapter().getView(position, null, grid);
        return ((TextView) tile.findViewById(R.id.dir_name)).getText() + " "
                + ((TextView) tile.findViewById(R.id.photo_cnt)).getText();
    }
}
