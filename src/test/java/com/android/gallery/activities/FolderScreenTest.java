/*
 * Robolectric tests for one folder's screen: its grid of files and the open, sort, copy, cut,
 * paste, share, delete and refresh actions on them. Each test opens a folder from the main screen
 * by position; the assertions show that 0 is Screens, with e.png and d.png, and 1 is Camera, with
 * c.png, b.png and a.png, newest first. names() and grid() read the media grid and are also used
 * by the other screen tests.
 */
package com.android.gallery.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.android.gallery.AppColors;
import com.android.gallery.PrefsHelper;
import com.android.gallery.models.MediaItem;
import com.sevenstar.gallary2017.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FolderScreenTest {
    MainActivity main;

    @Before
    public void start() throws Exception {
        main = Ui.startMain();
    }

    /**
     * File names in grid order, taken from the adapter's MediaItem paths; the adapter check in the
     * loop condition gives an empty list when the grid has no adapter.
     */
    static List<String> names(MediaActivity folder) {
        GridView grid = (GridView) folder.findViewById(R.id.media_grid);
        List<String> names = new ArrayList<>();
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            names.add(new File(((MediaItem) grid.getAdapter().getItem(i)).getPath()).getName());
        }
        return names;
    }

    static GridView grid(MediaActivity folder) {
        return (GridView) folder.findViewById(R.id.media_grid);
    }

    @Test
    public void gridShowsOnlyTheFoldersOwnFilesNewestFirstUnderItsName() throws Exception {
        // A file in a nested folder and one in a look-alike sibling folder must both stay out of
        // the Camera grid.
        Host.image("DCIM/Camera/sub/x.png", 2, 2);
        Host.image("DCIM/Camera2/y.png", 2, 2);
        // Set before the screen opens; the toolbar and the status bar must both take this colour.
        AppColors.themeColor = 0xFF00897B;
        MediaActivity camera = Ui.open(main, 1);
        assertEquals(Arrays.asList("c.png", "b.png", "a.png"), names(camera));
        Toolbar toolbar = (Toolbar) camera.findViewById(R.id.toolbar);
        assertEquals("Camera", camera.getTitle());
        assertEquals(0xFF00897B, ((ColorDrawable) toolbar.getBackground()).getColor());
        assertEquals(0xFF00897B, camera.getWindow().getStatusBarColor());
    }

    @Test
    public void tapOpensThePagerOnTheImageOrPlaysTheVideo() {
        MediaActivity camera = Ui.open(main, 1);
        // Position 1 is b.png; the pager intent carries its full path in the medium extra.
        Ui.tap(grid(camera), 1);
        Intent pager = shadowOf(camera).getNextStartedActivity();
        assertEquals(ViewPagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(new File(Host.storage, "DCIM/Camera/b.png").getPath(), pager.getStringExtra("medium"));

        Ui.click(main, R.id.btnVideo);
        MediaActivity movies = Ui.open(main, 0);
        Ui.tap(grid(movies), 0);
        Intent play = shadowOf(movies).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
    }

    @Test
    public void videoTilesShowThePlayOutlineAndShareAsVideos() {
        Ui.click(main, R.id.btnVideo);
        MediaActivity movies = Ui.open(main, 0);
        // A tile built straight from the adapter must show the play outline that marks a video.
        View tile = grid(movies).getAdapter().getView(0, null, grid(movies));
        assertEquals(View.VISIBLE, tile.findViewById(R.id.play_outline).getVisibility());
        Ui.selectAnd(grid(movies), R.id.cab_share, 0);
        // Shares go out through a chooser, so the inner intent is read from EXTRA_INTENT.
        Intent share = shadowOf(movies).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());
    }

    @Test
    public void sortDialogReordersTheMediaAndKeepsTheChoice() {
        MediaActivity camera = Ui.open(main, 1);
        Ui.menu(camera, R.id.sort);
        // Sorting by name, ascending, turns c, b, a into a, b, c, and the choice is saved as
        // SORT_BY_NAME.
        Ui.dialog().findViewById(R.id.sort_name).performClick();
        Ui.dialog().findViewById(R.id.sort_ascending).performClick();
        Ui.ok();
        assertEquals(Arrays.asList("a.png", "b.png", "c.png"), names(camera));
        assertEquals(PrefsHelper.SORT_BY_NAME, PrefsHelper.create(camera).getSortOrder());
    }

    @Test
    public void copyThenPasteIntoAnotherFolder() throws Exception {
        MediaActivity camera = Ui.open(main, 1);
        // Positions 0 and 2 are c.png and a.png; copying only records them, as the toast's count
        // shows.
        Ui.selectAnd(grid(camera), R.id.cab_copy, 0, 2);
        assertEquals("Copied 2 items", Ui.toast());
        final MediaActivity screens = Ui.open(main, 0);
        Ui.menu(screens, R.id.paste);
        // The paste is awaited through its toast; the copies then come before e and d, and the
        // source c.png remains.
        Ui.waitFor(() -> "File paste successfully".equals(Ui.toast()));
        assertEquals(Arrays.asList("a.png", "c.png", "e.png", "d.png"), names(screens));
        assertTrue(new File(Host.storage, "DCIM/Camera/c.png").exists());
    }

    @Test
    public void pasteIntoTheFilesOwnFolderSaysTheyExistAndChangesNone() throws Exception {
        File c = new File(Host.storage, "DCIM/Camera/c.png");
        long length = c.length();
        MediaActivity camera = Ui.open(main, 1);
        Ui.selectAnd(grid(camera), R.id.cab_copy, 0, 1);
        camera = Ui.open(main, 1);
        Ui.menu(camera, R.id.paste);
        // showedToast searches every toast shown so far, so the order of the two messages does not
        // matter; an unchanged length and grid show nothing was overwritten or added.
        Ui.waitFor(() -> ShadowToast.showedToast("File paste successfully"));
        assertTrue(ShadowToast.showedToast("Files are already exist"));
        assertEquals(length, c.length());
        assertEquals(Arrays.asList("c.png", "b.png", "a.png"), names(camera));
    }

    @Test
    public void cutThenPasteMovesTheFiles() throws Exception {
        MediaActivity camera = Ui.open(main, 1);
        // cab_move marks b.png; after the paste the file exists only in Screens.
        Ui.selectAnd(grid(camera), R.id.cab_move, 1);
        MediaActivity screens = Ui.open(main, 0);
        Ui.menu(screens, R.id.paste);
        Ui.waitFor(() -> "File moved successfully".equals(Ui.toast()));
        assertTrue(new File(Host.storage, "Pictures/Screens/b.png").exists());
        assertFalse(new File(Host.storage, "DCIM/Camera/b.png").exists());
    }

    @Test
    public void pasteWithNothingCopiedAsksForACopy() {
        MediaActivity camera = Ui.open(main, 1);
        Ui.menu(camera, R.id.paste);
        assertEquals("Please, Copy items", Ui.toast());
    }

    @Test
    public void shareSendsOneFileOrSeveral() {
        MediaActivity camera = Ui.open(main, 1);
        // Position 0 alone goes out as ACTION_SEND, with c.png's file URI as the stream.
        Ui.selectAnd(grid(camera), R.id.cab_share, 0);
        Intent one = shadowOf(camera).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, one.getAction());
        assertEquals(Uri.fromFile(new File(Host.storage, "DCIM/Camera/c.png")), one.getParcelableExtra(Intent.EXTRA_STREAM));

        // A second share is expected as ACTION_SEND_MULTIPLE with two streams.
        Ui.selectAnd(grid(camera), R.id.cab_share, 1);
        Intent several = shadowOf(camera).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, several.getAction());
        assertEquals(2, several.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void deletedFilesLeaveTheGridAtOnceAndTheDiskOnTheNextTouch() {
        MediaActivity camera = Ui.open(main, 1);
        Ui.selectAnd(grid(camera), R.id.cab_delete, 0);
        // Backing out of the confirm dialog cancels: the file survives idling and a pause.
        Ui.dialog().onBackPressed();
        Ui.idle();
        camera.onPause();
        assertTrue(new File(Host.storage, "DCIM/Camera/c.png").exists());

        Ui.selectAnd(grid(camera), R.id.cab_delete, 0);
        // Confirming drops c.png from the grid at once; the file is removed from disk only on the
        // next touch, an ACTION_DOWN on the grid.
        Ui.ok();
        assertEquals(Arrays.asList("b.png", "a.png"), names(camera));
        assertTrue(new File(Host.storage, "DCIM/Camera/c.png").exists());
        grid(camera).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(new File(Host.storage, "DCIM/Camera/c.png").exists());
    }

    @Test
    public void deletingEveryFileRemovesTheFolderAndClosesTheScreen() {
        MediaActivity screens = Ui.open(main, 0);
        // Emptying Screens removes the folder itself and finishes the screen.
        Ui.selectAnd(grid(screens), R.id.cab_delete, 0, 1);
        Ui.ok();
        assertFalse(new File(Host.storage, "Pictures/Screens").exists());
        assertTrue(screens.isFinishing());
    }

    @Test
    public void refreshShowsANewFileAndMoreOpensTheMoreAppsDialog() throws Exception {
        MediaActivity screens = Ui.open(main, 0);
        // Added on disk while the screen is open; onRefresh brings it in, newest first.
        Host.image("Pictures/Screens/f.png", 2, 2);
        screens.onRefresh();
        assertEquals(Arrays.asList("f.png", "e.png", "d.png"), names(screens));
        // The morefd item opens the dialog that holds the more-apps list.
        Ui.menu(screens, R.id.morefd);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.recycler_more) != null);
    }
}
