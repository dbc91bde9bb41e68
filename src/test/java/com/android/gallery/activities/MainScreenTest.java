/*
 * Robolectric tests for the main screen's folder grid: photo and video modes, refresh, new folders
 * and albums, sorting, deleting, renaming, the top menu, the more-apps dialog, and the pick,
 * get-content and set-wallpaper requests of other apps. Ui.folders reads the labels as a name plus
 * a count, such as "Camera 3". pick() runs the full round trip from request to result through a
 * folder screen.
 */
package com.android.gallery.activities;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.android.gallery.PrefsHelper;
import com.sevenstar.gallary2017.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Arrays;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    MainActivity main;
    GridView grid;

    @Before
    public void start() throws Exception {
        main = Ui.startMain();
        grid = (GridView) main.findViewById(R.id.directories_grid);
    }

    @Test
    public void videoButtonListsVideoFoldersAndPhotoButtonGoesBack() {
        // Video mode lists only the folder with the clip; the photo button brings back both image
        // folders.
        Ui.click(main, R.id.btnVideo);
        assertEquals(Arrays.asList("Movies 1"), Ui.folders(main));
        Ui.click(main, R.id.btnPhoto);
        assertEquals(Arrays.asList("Screens 2", "Camera 3"), Ui.folders(main));
    }

    @Test
    public void pullToRefreshShowsAFileAddedOnDisk() throws Exception {
        // A folder made on disk shows only after onRefresh, at the head of the list.
        Host.image("Download/new.png", 4, 4);
        main.onRefresh();
        assertEquals(Arrays.asList("Download 1", "Screens 2", "Camera 3"), Ui.folders(main));
    }

    @Test
    public void newFolderHoldsACoverImageAndShows() {
        // A new photo folder gets a znewfolder.png inside it and shows first, with a count of 1.
        Ui.menu(main, R.id.newdir);
        Ui.type(R.id.dir_editText, "Trips");
        Ui.ok();
        assertTrue(new File(Host.storage, "Trips/znewfolder.png").exists());
        assertEquals("Trips 1", Ui.folders(main).get(0));
        assertEquals("Folder Created", Ui.toast());

        // The same name again is refused with a toast.
        Ui.menu(main, R.id.newdir);
        Ui.type(R.id.dir_editText, "Trips");
        Ui.ok();
        assertEquals("Directory is already exist", Ui.toast());
    }

    @Test
    public void newFolderInVideoModeHoldsTheVideoPlaceholder() {
        // In video mode the new folder holds placeholder.mp4 instead and joins the video list.
        Ui.click(main, R.id.btnVideo);
        Ui.menu(main, R.id.newdir);
        Ui.type(R.id.dir_editText, "Clips");
        Ui.ok();
        assertTrue(new File(Host.storage, "Clips/placeholder.mp4").exists());
        assertEquals(Arrays.asList("Clips 1", "Movies 1"), Ui.folders(main));
    }

    @Test
    public void newAlbumOpensTheAlbumScreenOnlyForPhotos() {
        // A new album makes its folder the same way, then starts AlbumActivity.
        Ui.menu(main, R.id.newalbum);
        Ui.type(R.id.album_editText, "Best");
        Ui.ok();
        assertTrue(new File(Host.storage, "Best/znewfolder.png").exists());
        assertEquals(AlbumActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Ui.click(main, R.id.btnVideo);
        Ui.menu(main, R.id.newalbum);
        assertEquals("Album is only for Images", Ui.toast());
    }

    @Test
    public void sortDialogReordersFoldersAndKeepsTheChoice() {
        // Name plus ascending puts Camera first; it is stored as the folder order, apart from the
        // media order that FolderScreenTest checks.
        Ui.menu(main, R.id.sort);
        Ui.dialog().findViewById(R.id.sort_name).performClick();
        Ui.dialog().findViewById(R.id.sort_ascending).performClick();
        Ui.ok();
        assertEquals(Arrays.asList("Camera 3", "Screens 2"), Ui.folders(main));
        assertEquals(PrefsHelper.SORT_BY_NAME, PrefsHelper.create(main).getDirectorySortOrder());
    }

    @Test
    public void deletedFoldersLeaveTheGridAtOnceAndTheDiskOnTheNextTouch() {
        // Position 1, Camera, leaves the grid at once but stays on disk until the next touch on
        // the grid.
        Ui.selectAnd(grid, R.id.cab_delete, 1);
        Ui.ok();
        assertEquals(Arrays.asList("Screens 2"), Ui.folders(main));
        assertTrue(new File(Host.storage, "DCIM/Camera").exists());

        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(new File(Host.storage, "DCIM/Camera").exists());
    }

    @Test
    public void deletedFoldersGoWhenLeavingAndCancelOrBackKeepsThem() {
        // Negative button, then back, then OK: only the confirmed delete is carried out when the
        // screen pauses.
        Ui.selectAnd(grid, R.id.cab_delete, 0);
        Ui.answer(DialogInterface.BUTTON_NEGATIVE);
        main.onPause();
        assertTrue(new File(Host.storage, "Pictures/Screens").exists());

        Ui.selectAnd(grid, R.id.cab_delete, 0);
        Ui.dialog().onBackPressed();
        Ui.idle();
        main.onPause();
        assertTrue(new File(Host.storage, "Pictures/Screens").exists());

        Ui.selectAnd(grid, R.id.cab_delete, 0);
        Ui.ok();
        main.onPause();
        assertFalse(new File(Host.storage, "Pictures/Screens").exists());
    }

    @Test
    public void renameRenamesTheFolderOnDiskAndInTheGrid() {
        Ui.selectAnd(grid, R.id.cab_edit, 1);
        // An empty name is refused; the next type goes into the same field without reopening, so
        // the dialog must still be open.
        Ui.type(R.id.directory_name, "");
        Ui.ok();
        assertEquals(main.getString(R.string.rename_folder_empty), Ui.toast());

        // Renaming Camera to Phone moves its files on disk and relabels the entry, keeping its
        // count.
        Ui.type(R.id.directory_name, "Phone");
        Ui.ok();
        assertTrue(new File(Host.storage, "DCIM/Phone/a.png").exists());
        assertEquals(Arrays.asList("Screens 2", "Phone 3"), Ui.folders(main));
        assertEquals(main.getString(R.string.rename_folder_ok), Ui.toast());
    }

    @Test
    public void cameraAndSettingsMenus() {
        // The camera item starts the still-image camera intent; the settings item starts
        // SettingsActivity.
        Ui.menu(main, R.id.camera);
        assertEquals("android.media.action.STILL_IMAGE_CAMERA", shadowOf(main).getNextStartedActivity().getAction());
        Ui.menu(main, R.id.settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreAppsDialogListsTheShippedAppsAndOpensTheFirst() {
        // The dialog lists two apps; tapping the main image opens a store page through a market:
        // URI, and close dismisses the dialog.
        Ui.click(main, R.id.fab_more);
        RecyclerView list = (RecyclerView) Ui.dialog().findViewById(R.id.recycler_more);
        assertEquals(2, list.getAdapter().getItemCount());
        Ui.dialog().findViewById(R.id.main_img).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.example.photoeditor"), open.getData());
        Ui.dialog().findViewById(R.id.close).performClick();
        assertFalse(Ui.dialog().isShowing());
    }

    @Test
    public void startLogsTheMainScreenEvent() {
        // Startup logs under the Analytics tag, and the first message names the main screen.
        assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.contains("Main Activity"));
    }

    /** Another app asks for a file: a folder, then a file, and the file's URI comes back. */
    private Intent pick(Intent request) {
        // Built with the caller's intent so that the main screen sees the request; position 0 is
        // Screens.
        MainActivity picker = Robolectric.buildActivity(MainActivity.class, request).setup().get();
        Ui.tap((GridView) picker.findViewById(R.id.directories_grid), 0);
        Intent toFolder = shadowOf(picker).getNextStartedActivity();
        // Robolectric only records started activities, so the folder screen is started by hand
        // from the recorded intent.
        MediaActivity folder = Host.start(MediaActivity.class, toFolder);
        Ui.tap((GridView) folder.findViewById(R.id.media_grid), 0);
        // In this flow a tap finishes the folder screen; its result goes back under the same
        // intent, and the main screen must answer the caller with RESULT_OK.
        assertTrue(folder.isFinishing());
        shadowOf(picker).receiveResult(toFolder, shadowOf(folder).getResultCode(), shadowOf(folder).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent();
    }

    @Test
    public void pickAndGetContentReturnTheChosenFile() throws Exception {
        // A name with a space and a # is the newest file, so it is first; comparing with
        // Uri.fromFile checks that the URI is encoded the same way.
        File e = Host.image("Pictures/Screens/Photo #1.png", 2, 2);
        Intent picked = pick(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        assertEquals(Uri.fromFile(e), picked.getData());

        // GET_CONTENT also returns the chosen file's MIME type.
        Intent got = pick(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"));
        assertEquals(Uri.fromFile(e), got.getData());
        assertEquals("image/png", got.getType());
    }

    @Test
    public void pickRequestsSelectTheMediaKind() {
        // The static mediaType is set to 1 before both requests; a wildcard GET_CONTENT must then
        // answer with an MP4, and a video PICK with the clip in Movies.
        MainActivity.mediaType = 1;
        Intent got = pick(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"));
        assertEquals("video/mp4", got.getType());
        Intent picked = pick(new Intent(Intent.ACTION_PICK).setType("video/*"));
        assertEquals(Uri.fromFile(new File(Host.storage, "Movies/clip.mp4")), picked.getData());
    }

    @Test
    public void setWallpaperSetsTheTappedImageAndAnswersOk() {
        // The tapped e.png must become the system wallpaper; the shadow records the path its
        // bitmap came from.
        pick(new Intent(Intent.ACTION_SET_WALLPAPER));
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(main)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(new File(Host.storage, "Pictures/Screens/e.png").getPath(), shadowOf(wallpaper).getCreatedFromPath());
    }
}
