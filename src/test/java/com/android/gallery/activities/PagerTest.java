/*
 * Robolectric tests for the full-screen pager and for the photo and video screens that other apps
 * open: paging and the bars, details, delete, rename, share, crop, the editors, the slideshow and
 * external apps. view() reaches the pager as a user would, from the main screen through a folder;
 * tapPage() clicks a page and chosen() unwraps a chooser intent. The slideshow tests pause the
 * Choreographer and end each AnimatorSet by hand, so each pass runs only when the test calls for
 * it.
 */
package com.android.gallery.activities;

import android.app.Activity;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.android.gallery.AppColors;
import com.jhuster.imagecropper.CropImageActivity;
import com.sevenstar.gallary2017.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PagerTest {
    MainActivity main;

    @Before
    public void start() throws Exception {
        main = Ui.startMain();
    }

    /** Opens the folder at that position of the main screen, then its image at that position. */
    ViewPagerActivity view(int folder, int image) {
        MediaActivity media = Ui.open(main, folder);
        Ui.tap(FolderScreenTest.grid(media), image);
        return Host.next(media, ViewPagerActivity.class);
    }

    static ViewPager pager(Activity activity) {
        return (ViewPager) activity.findViewById(R.id.view_pager);
    }

    /** Taps the shown page. */
    static void tapPage(FragmentActivity activity) {
        // Clicks the first fragment in the manager that has a view; throws AssertionError if none
        // has one.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page.getView() != null) {
                page.getView().performClick();
                return;
            }
        }
        throw new AssertionError("no page");
    }

    /**
     * Consumes the next started intent, a chooser, and returns the intent inside its EXTRA_INTENT.
     */
    static Intent chosen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void pagerOpensOnTheTappedImageSwipesAndTogglesTheBarsOnATap() {
        // Position 1 of Camera is b.png; the pager holds all three files and titles each with two
        // leading spaces.
        ViewPagerActivity viewer = view(1, 1);
        assertEquals(3, pager(viewer).getAdapter().getCount());
        assertEquals("  b.png", viewer.getTitle());
        pager(viewer).setCurrentItem(2);
        assertEquals("  a.png", viewer.getTitle());

        // The bars start hidden, and each tap on the page toggles them.
        assertFalse(viewer.getSupportActionBar().isShowing());
        tapPage(viewer);
        assertTrue(viewer.getSupportActionBar().isShowing());
        tapPage(viewer);
        assertFalse(viewer.getSupportActionBar().isShowing());
    }

    @Test
    public void detailsShowNamePathSizeResolutionAndOrientation() throws Exception {
        // An 8x6 JPEG with EXIF orientation 6; the refresh puts its Download folder first.
        File jpeg = Host.image("Download/turned.jpg", 8, 6);
        ExifInterface exif = new ExifInterface(jpeg.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        main.onRefresh();
        ViewPagerActivity viewer = view(0, 0);
        // Each field ends in a newline; a tiny file shows as 0.0 MB, and orientation shows as the
        // raw EXIF value.
        Ui.menu(viewer, R.id.menu_details);
        assertEquals("turned.jpg\n", ((TextView) Ui.dialog().findViewById(R.id.title_d)).getText().toString());
        assertEquals(jpeg.getPath() + "\n", ((TextView) Ui.dialog().findViewById(R.id.path_d)).getText().toString());
        assertEquals("0.0 MB\n", ((TextView) Ui.dialog().findViewById(R.id.size_d)).getText().toString());
        assertEquals("8 x 6\n", ((TextView) Ui.dialog().findViewById(R.id.resolution_d)).getText().toString());
        assertEquals("6\n", ((TextView) Ui.dialog().findViewById(R.id.orien_d)).getText().toString());
    }

    @Test
    public void deleteHidesThePageAtOnceAndRemovesTheFileOnTheNextTap() {
        ViewPagerActivity viewer = view(1, 1);
        // Confirming drops b.png from the pager at once and shows a.png; the file stays on disk
        // until the next tap.
        Ui.menu(viewer, R.id.menu_delete);
        Ui.ok();
        assertEquals(2, pager(viewer).getAdapter().getCount());
        assertEquals("  a.png", viewer.getTitle());
        File b = new File(Host.storage, "DCIM/Camera/b.png");
        assertTrue(b.exists());
        tapPage(viewer);
        assertFalse(b.exists());
    }

    @Test
    public void afterADeleteTheNextDeleteRemovesThePhotoShown() {
        // Opens on a.png, then goes to c.png at item 0; deleting it leaves b.png shown.
        ViewPagerActivity viewer = view(1, 2);
        pager(viewer).setCurrentItem(0);
        Ui.menu(viewer, R.id.menu_delete);
        Ui.ok();
        assertEquals("  b.png", viewer.getTitle());
        // The second delete must take b.png, the page now shown, and leave a.png.
        Ui.menu(viewer, R.id.menu_delete);
        Ui.ok();
        tapPage(viewer);
        assertFalse(new File(Host.storage, "DCIM/Camera/b.png").exists());
        assertTrue(new File(Host.storage, "DCIM/Camera/a.png").exists());
    }

    @Test
    public void deletingTheLastImageClosesThePagerAndRemovesTheFolder() throws Exception {
        // A lone image: deleting it finishes the pager and removes its folder at once, with no
        // tap.
        Host.image("Download/only.png", 2, 2);
        main.onRefresh();
        ViewPagerActivity viewer = view(0, 0);
        Ui.menu(viewer, R.id.menu_delete);
        Ui.ok();
        assertTrue(viewer.isFinishing());
        assertFalse(new File(Host.storage, "Download").exists());
    }

    @Test
    public void renameChangesTheFileAndTheTitle() {
        // Position 0 is c.png; an empty extension is refused, then a full name renames the file
        // and the title follows.
        ViewPagerActivity viewer = view(1, 0);
        Ui.menu(viewer, R.id.menu_edit);
        Ui.type(R.id.extension, "");
        Ui.ok();
        assertEquals(viewer.getString(R.string.rename_file_empty), Ui.toast());
        Ui.type(R.id.file_name, "beach");
        Ui.type(R.id.extension, "png");
        Ui.ok();
        assertTrue(new File(Host.storage, "DCIM/Camera/beach.png").exists());
        assertFalse(new File(Host.storage, "DCIM/Camera/c.png").exists());
        assertEquals("  beach.png", viewer.getTitle());
    }

    @Test
    public void shareSendsTheShownFile() {
        // Position 1 of Screens is d.png.
        ViewPagerActivity viewer = view(0, 1);
        Ui.menu(viewer, R.id.menu_share);
        Intent send = chosen(viewer);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(new File(Host.storage, "Pictures/Screens/d.png")), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void cropSavesAPngIntoSbGallery() {
        ViewPagerActivity viewer = view(0, 0);
        Ui.menu(viewer, R.id.menu_crop);
        // The crop screen is started by hand from the recorded intent, and its result code is fed
        // back without data; the file named by the output extra must then have content and sit in
        // the save folder.
        Intent crop = shadowOf(viewer).getNextStartedActivity();
        CropImageActivity cropper = Host.start(CropImageActivity.class, crop);
        shadowOf(viewer).receiveResult(crop, shadowOf(cropper).getResultCode(), null);
        assertEquals("Crop image saved to SB Gallery folder", Ui.toast());
        File output = new File(((Uri) crop.getParcelableExtra("output")).getPath());
        assertTrue(output.length() > 0);
        assertEquals(new File(Host.storage, "SB Gallery").getPath(), output.getParent());

        // An hour later the next crop request names a different output file, so one crop does not
        // overwrite another.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        Ui.menu(viewer, R.id.menu_crop);
        assertFalse(output.equals(new File(((Uri) shadowOf(viewer).getNextStartedActivity().getParcelableExtra("output")).getPath())));
    }

    @Test
    public void gifsAreRefusedByCropAndEffects() throws Exception {
        // A GIF is refused by crop and by effects with a toast each, and nothing is started.
        Host.image("Download/anim.gif", 2, 2);
        main.onRefresh();
        ViewPagerActivity viewer = view(0, 0);
        Ui.menu(viewer, R.id.menu_crop);
        assertEquals("Crop isn't supported for this image", Ui.toast());
        Ui.menu(viewer, R.id.set_effect);
        assertEquals("Effect isn't supported for this image", Ui.toast());
        assertEquals(null, shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void effectsAndTextOpenTheirEditors() {
        ViewPagerActivity viewer = view(0, 0);
        // Each menu item starts its own editor screen.
        Ui.menu(viewer, R.id.set_effect);
        assertEquals(EffectsActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
        Ui.menu(viewer, R.id.set_texture);
        assertEquals(TextActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTapTogglesTheBarsAfterTheScreenIsRecreated() {
        MediaActivity camera = Ui.open(main, 1);
        Ui.tap(FolderScreenTest.grid(camera), 1);
        // recreate() rebuilds the pager activity; the bars' state is read after recreation, and
        // only its flip on a tap is asserted.
        ActivityController<ViewPagerActivity> controller = Robolectric.buildActivity(ViewPagerActivity.class,
                shadowOf(camera).getNextStartedActivity()).setup().recreate();
        ViewPagerActivity viewer = controller.get();
        boolean showing = viewer.getSupportActionBar().isShowing();
        tapPage(viewer);
        assertEquals(!showing, viewer.getSupportActionBar().isShowing());
    }

    @Test
    public void slideshowAdvancesAtTheChosenSpeedUntilStopped() {
        // The slideshow never ends by itself: frames run only as the test lets each pass end.
        ShadowChoreographer.setPaused(true);
        ViewPagerActivity viewer = view(1, 0);
        Ui.menu(viewer, R.id.set_slide);
        assertEquals("Slideshow Started", Ui.toast());
        // Each end() finishes one pass; three passes from item 0 leave the pager on item 2.
        for (int pass = 0; pass < 3; pass++) {
            viewer.slideshowAnimator.end();
        }
        assertEquals(2, pager(viewer).getCurrentItem());

        Ui.click(viewer, R.id.ss_effects);
        // Picks speed item 2 through the dialog's ListView.
        ListView speeds = ((android.support.v7.app.AlertDialog) Ui.dialog()).getListView();
        speeds.performItemClick(speeds.getChildAt(2), 2, 2);
        // Stopping leaves the animator idle and the static currentIndex on the page reached.
        Ui.click(viewer, R.id.ss_cancel);
        assertEquals("Slideshow Stopped", Ui.toast());
        assertFalse(viewer.slideshowAnimator.isRunning());
        assertEquals(2, ViewPagerActivity.currentIndex);

        // Restarting uses the chosen speed: item 2 gives a duration of 700.
        Ui.menu(viewer, R.id.set_slide);
        assertEquals(700, viewer.slideshowAnimator.getDuration());
    }

    @Test
    public void aRestartedOrLeftSlideshowStopsItsOldLoop() {
        ShadowChoreographer.setPaused(true);
        ViewPagerActivity viewer = view(1, 0);
        Ui.menu(viewer, R.id.set_slide);
        android.animation.AnimatorSet first = viewer.slideshowAnimator;
        // Starting again replaces the animator; ending the old one afterwards must not move the
        // pager.
        Ui.menu(viewer, R.id.set_slide);
        first.end();
        assertEquals(0, pager(viewer).getCurrentItem());

        // Leaving stops the current loop too: after back, ending its animator leaves no new pass
        // started.
        viewer.onBackPressed();
        viewer.slideshowAnimator.end();
        assertFalse(viewer.slideshowAnimator.isStarted());
    }

    @Test
    public void editSetAsUseAsAndOpenWithOfferTheImage() {
        ViewPagerActivity viewer = view(0, 0);
        Uri image = Uri.fromFile(new File(Host.storage, "Pictures/Screens/e.png"));
        int[] items = {R.id.set_filters, R.id.menu_set_as_wallpaper, R.id.menu_set_use_as, R.id.menu_set_openwith};
        String[] actions = {Intent.ACTION_EDIT, Intent.ACTION_ATTACH_DATA, Intent.ACTION_ATTACH_DATA, Intent.ACTION_VIEW};
        for (int i = 0; i < items.length; i++) {
            Ui.menu(viewer, items[i]);
            Intent offered = chosen(viewer);
            assertEquals(actions[i], offered.getAction());
            assertEquals(image, offered.getData());
            assertEquals("image/*", offered.getType());
        }
    }

    /** Another app opens a file with ACTION_VIEW. */
    static void viewedByAnotherApp(Class<? extends PhotoVideoActivity> screen, File file, String type) {
        // Starts the given screen as an ACTION_VIEW from outside would. Unlike the pager, the
        // title is the bare file name, share keeps the given type, and the bars start shown, so a
        // tap hides them.
        Uri uri = Uri.fromFile(file);
        PhotoVideoActivity viewer = Host.start(screen, new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type));
        assertEquals(file.getName(), viewer.getTitle());
        Ui.menu(viewer, R.id.menu_share);
        Intent send = chosen(viewer);
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(type, send.getType());
        assertTrue(viewer.getSupportActionBar().isShowing());
        tapPage(viewer);
        assertFalse(viewer.getSupportActionBar().isShowing());
    }

    @Test
    public void anotherAppOpensAnImageOrAVideo() {
        // The same checks for an image on the photo screen and for the clip on the video screen.
        viewedByAnotherApp(PhotoActivity.class, new File(Host.storage, "DCIM/Camera/a.png"), "image/*");
        viewedByAnotherApp(VideoActivity.class, new File(Host.storage, "Movies/clip.mp4"), "video/*");
    }
}
