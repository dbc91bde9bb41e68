/*
 * Helpers the activity tests share for acting as a user and reading what the screens show. Every
 * action ends by idling the main looper, so toasts, dialogs and activity starts it causes can be
 * checked at once, and Host.next then starts the activity that was asked for. startMain must come
 * first in a test: it clears static state and installs the sample storage before launching. Dialog
 * helpers act on the most recent dialog shown anywhere.
 */
package com.android.gallery.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ActionMode;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.sevenstar.gallary2017.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import host.Host;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a user does on the screens: start the app, tap, type, confirm.
 */
class Ui {

    /** A fresh start from the launcher on the sample storage: the main screen showing photos. */
    static MainActivity startMain() throws Exception {
        // Static fields can outlive a test, so the media type and clipboards are reset here so
        // that none left by an earlier test carries into this one.
        MainActivity.mediaType = 0;
        MediaActivity.copyClipboard = null;
        MediaActivity.moveClipboard = null;
        AlbumMediaActivity.copyPaths = null;
        AlbumMediaActivity.movePaths = null;
        // The media store and sample files must exist before launch, because the main screen
        // queries them as it opens; the launcher activity must then ask for MainActivity, or
        // Host.next fails.
        Host.install();
        return Host.next(Host.launch(), MainActivity.class);
    }

    static void idle() {
        // Runs the tasks queued on the main looper, such as posted callbacks and toast or dialog
        // work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main thread run until the condition holds, as background work finishes. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times with 10 ms sleeps, so at least five seconds, idling between checks
        // so results posted back to the main thread get delivered; the check after the loop throws
        // if the condition never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Taps a folder on the main screen and opens it. */
    static MediaActivity open(MainActivity main, int position) {
        tap((GridView) main.findViewById(R.id.directories_grid), position);
        return Host.next(main, MediaActivity.class);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void menu(Activity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    static void tap(AdapterView<?> grid, int position) {
        // The tile is built with getView instead of being taken from the laid-out children, so any
        // position can be tapped; the item id passed is 0.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        idle();
    }

    /** Long-presses the items into the selection, then taps the contextual bar's item. */
    static void selectAnd(AbsListView grid, int itemId, int... positions) {
        for (int position : positions) {
            grid.setItemChecked(position, true);
        }
        // Checking an item in a multiple-modal grid starts the contextual action mode, which
        // AbsListView keeps in this private field; with no positions given it stays null and the
        // next line throws.
        ActionMode mode = ReflectionHelpers.getField(grid, "mChoiceActionMode");
        mode.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void type(int id, String text) {
        ((EditText) dialog().findViewById(id)).setText(text);
    }

    static void answer(int button) {
        ((AlertDialog) dialog()).getButton(button).performClick();
        idle();
    }

    static void ok() {
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    static String toast() {
        // Gives the latest toast of the test, so an action that shows none leaves the earlier text
        // in place.
        return ShadowToast.getTextOfLatestToast();
    }

    /** The grid's tiles as "name count". */
    static List<String> folders(Activity activity) {
        GridView grid = (GridView) activity.findViewById(R.id.directories_grid);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            // A tile named Camera with count 3 gives "Camera 3".
            shown.add(((TextView) tile.findViewById(R.id.dir_name)).getText() + " "
                    + ((TextView) tile.findViewById(R.id.photo_cnt)).getText());
        }
        return shown;
    }
}
