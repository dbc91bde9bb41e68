/*
 * Robolectric tests of the album flow on the Host sample storage. Each test starts after
 * createAlbum has made the album "Best" and reached the album screen, whose grid lists Best,
 * Screens and Camera. Helpers open a folder by position, pick files with a contextual copy or move
 * item, and press the album's done button. Assertions check toasts, files on disk and grid counts.
 */
package com.android.gallery.activities;

import android.view.View;
import android.widget.GridView;

import com.sevenstar.gallary2017.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    AlbumActivity albums;

    /** Creates the album "Best" from the main screen, which opens the album screen. */
    @Before
    public void createAlbum() throws Exception {
        MainActivity main = Ui.startMain();
        Ui.menu(main, R.id.newalbum);
        Ui.type(R.id.album_editText, "Best");
        Ui.ok();
        albums = Host.next(main, AlbumActivity.class);
        assertEquals("Please, Choose images for Best", Ui.toast());
    }

    /** Opens the folder at that position of the album screen: Best, Screens, Camera. */
    AlbumMediaActivity open(int position) {
        // Tapping starts the folder screen; Host.next returns the activity it started.
        Ui.tap((GridView) albums.findViewById(R.id.album_grid), position);
        return Host.next(albums, AlbumMediaActivity.class);
    }

    static GridView grid(AlbumMediaActivity folder) {
        return (GridView) folder.findViewById(R.id.album_media_grid);
    }

    /** Picks files of Camera with that contextual item, then taps done in the album. */
    AlbumMediaActivity pickThenDone(int item, String toast) throws Exception {
        AlbumMediaActivity camera = open(2);
        // Done stays hidden in a folder that is not the album being filled.
        assertEquals(View.GONE, camera.findViewById(R.id.album_btnDone).getVisibility());
        Ui.selectAnd(grid(camera), item, 0, 2);
        camera.finish();
        AlbumMediaActivity album = open(0);
        assertEquals(View.VISIBLE, album.findViewById(R.id.album_btnDone).getVisibility());
        Ui.click(album, R.id.album_btnDone);
        // Polls for the expected toast rather than reading it once, then checks that the screen is
        // closing.
        Ui.waitFor(() -> toast.equals(Ui.toast()));
        assertTrue(album.isFinishing());
        return album;
    }

    @Test
    public void copiedFilesLandInTheAlbumAndTheMainScreenCountsThem() throws Exception {
        AlbumMediaActivity album = pickThenDone(R.id.cab_album_copy, "Album paste successfully");
        assertTrue(new File(Host.storage, "Best/c.png").exists());
        assertTrue(new File(Host.storage, "DCIM/Camera/c.png").exists());
        MainActivity main = Host.next(album, MainActivity.class);
        // Best holds its starting znewfolder.png plus the two copies, 1 + 2 = 3; Camera keeps all
        // 3 because copying leaves the sources in place.
        assertEquals(Arrays.asList("Best 3", "Screens 2", "Camera 3"), Ui.folders(main));
    }

    @Test
    public void movedFilesLeaveTheirFolder() throws Exception {
        pickThenDone(R.id.cab_album_move, "Album moved successfully");
        assertTrue(new File(Host.storage, "Best/a.png").exists());
        // Only the picked files move; b.png was not picked and stays in Camera.
        assertFalse(new File(Host.storage, "DCIM/Camera/a.png").exists());
        assertTrue(new File(Host.storage, "DCIM/Camera/b.png").exists());
    }

    @Test
    public void aSecondCopyReplacesTheFirst() throws Exception {
        AlbumMediaActivity camera = open(2);
        Ui.selectAnd(grid(camera), R.id.cab_album_copy, 0);
        Ui.selectAnd(grid(camera), R.id.cab_album_copy, 1);
        // Copying again replaces the pending selection instead of adding to it, so the count is 1,
        // not 2.
        assertEquals("Copied 1 items", Ui.toast());
    }

    @Test
    public void copyOrMoveWithinTheAlbumKeepsItsFile() throws Exception {
        File cover = new File(Host.storage, "Best/znewfolder.png");
        long length = cover.length();
        for (int item : new int[]{R.id.cab_album_copy, R.id.cab_album_move}) {
            AlbumMediaActivity album = open(0);
            Ui.selectAnd(grid(album), item, 0);
            Ui.click(album, R.id.album_btnDone);
            Ui.waitFor(album::isFinishing);
            // Picking the album's own file and pressing done must leave it at the same length, for
            // copy and for move alike.
            assertEquals(length, cover.length());
        }
    }

    @Test
    public void pasteIntoAnAlbumThatShowedNothingShowsTheFiles() throws Exception {
        new File(Host.storage, "Best/znewfolder.png").delete();
        AlbumMediaActivity album = pickThenDone(R.id.cab_album_copy, "Album paste successfully");
        // With the starting file deleted, the grid shows just the two pasted files.
        assertEquals(2, grid(album).getAdapter().getCount());
    }

    @Test
    public void refreshShowsANewFolderAndATapOpensIt() throws Exception {
        Host.image("Pictures/New/z.png", 2, 2);
        albums.onRefresh();
        GridView grid = (GridView) albums.findViewById(R.id.album_grid);
        // The three folders plus Pictures/New make 4, and the new folder sorts to position 1.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals(new File(Host.storage, "Pictures/New").getPath(), open(1).getIntent().getStringExtra("directory"));
    }

    @Test
    public void doneWithNothingPickedAsksForACopy() {
        AlbumMediaActivity album = open(0);
        Ui.click(album, R.id.album_btnDone);
        // Done with no pending copy shows the prompt naming the album.
        assertEquals("Please, Copy items for Best", Ui.toast());
    }
}
