/*
 * Robolectric tests that use the settings screen as a user would: before each test a fresh main
 * screen opens settings through its menu. Lock tests other than the security-question one call
 * turnLockOn first, because the stored PASSWORD, the change-PIN screen and a locked launch all
 * need the switch on, the question answered and a new PIN set, in that order. Results are read
 * from saved preferences, the latest toast or dialog, and the intent an activity asked to start,
 * which Host.next then starts in turn.
 */
package com.android.gallery.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.gallery.AppColors;
import com.android.gallery.lock.PinLockActivity;
import com.android.gallery.lock.PrefUtils;
import com.android.gallery.lock.SecurityActivity;
import com.sevenstar.gallary2017.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsLockTest {
    /**
     * Kept so a test can reopen settings from it, resume it or open a folder from it after leaving
     * settings.
     */
    MainActivity main;
    SettingsActivity settings;

    /**
     * Ui.startMain resets shared static state and reinstalls the sample storage, so every test
     * starts on a fresh main screen with settings already open.
     */
    @Before
    public void openSettings() throws Exception {
        main = Ui.startMain();
        settings = openSettings(main);
    }

    /**
     * Host.next fails with an AssertionError unless the menu click asked to start
     * SettingsActivity, so callers get a fully set-up settings screen or a failure.
     */
    static SettingsActivity openSettings(Activity from) {
        Ui.menu(from, R.id.settings);
        return Host.next(from, SettingsActivity.class);
    }

    /**
     * Assumes the toolbar background is a plain ColorDrawable; any other drawable makes the cast
     * throw.
     */
    static int color(Toolbar toolbar) {
        return ((ColorDrawable) toolbar.getBackground()).getColor();
    }

    /**
     * Ui.click idles the main looper after the tap, so the toast or the activity start that the
     * PIN causes can be checked on the next line.
     */
    static void enterPin(Activity lock, String pin) {
        ((EditText) lock.findViewById(R.id.pin_input)).setText(pin);
        Ui.click(lock, R.id.pin_ok);
    }

    /**
     * Depth-first search that returns the first EditText under the view, or null if there is none;
     * used for a dialog field whose id the test does not use.
     */
    static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // The instanceof test in the loop condition ends the loop at once for a leaf view, so only
        // groups are searched.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Switches the lock on the first time: the security question, then a new PIN. */
    void turnLockOn(String answer, String pin) {
        ((SwitchCompat) settings.findViewById(R.id.sw_lock)).setChecked(true);
        // The switch must start the security question first; only after an answer is accepted does
        // a new-PIN screen follow.
        SecurityActivity security = Host.next(settings, SecurityActivity.class);
        ((EditText) security.findViewById(R.id.edt_answer)).setText(answer);
        Ui.click(security, R.id.btnOk);
        PinLockActivity newPin = Host.next(security, PinLockActivity.class);
        enterPin(newPin, pin);
        // The new-PIN screen finishing is the sign that the PIN was accepted.
        assertTrue(newPin.isFinishing());
    }

    @Test
    public void pickedThemeColourRecoloursAndIsKeptForTheOtherScreens() {
        // The in-memory colour is saved so it can be put back at 105.
        int before = AppColors.themeColor;
        Ui.click(settings, R.id.tv_theme);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        View hue = picker.findViewById(R.id.ambilwarna_viewHue);
        // A press near the left edge of the hue strip at half its height selects a hue; the
        // assertion at 101 then requires it to differ from the colour before.
        hue.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, hue.getMeasuredHeight() / 2f, 0));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the dialog's positive-button work before the toolbar is read.
        Ui.idle();
        int picked = color((Toolbar) settings.findViewById(R.id.toolbar));
        assertNotEquals(before, picked);
        assertEquals(picked, settings.getWindow().getStatusBarColor());
        // The choice must also be saved in preferences under "FColor".
        assertEquals(picked, AppColors.loadColor(settings, "FColor"));

        // Restoring the old in-memory value makes main's onResume take the colour from what was
        // saved, which is what shows it is kept for the other screens.
        AppColors.themeColor = before;
        main.onResume();
        assertEquals(picked, color((Toolbar) main.findViewById(R.id.toolbar)));
        MediaActivity folder = Ui.open(main, 0);
        assertEquals(picked, color((Toolbar) folder.findViewById(R.id.toolbar)));
    }

    @Test
    public void lockOnAsksTheQuestionThenAPinAndOffTurnsItOff() {
        turnLockOn("Rex", "1234");
        // The PIN is stored as plain text under "PASSWORD".
        assertEquals("1234", PrefUtils.get(settings, String.class, "PASSWORD", null));
        // A new settings screen must read the switch state from what was saved.
        SettingsActivity again = openSettings(main);
        SwitchCompat lock = (SwitchCompat) again.findViewById(R.id.sw_lock);
        assertTrue(lock.isChecked());
        lock.setChecked(false);
        // The default of true makes the check fail if no value was written, so it shows that false
        // was saved.
        assertFalse(PrefUtils.getBoolean(again, PrefUtils.onOffKey, true));
    }

    @Test
    public void securityQuestionNeedsAnAnswerAndIsAskedOnce() {
        ((SwitchCompat) settings.findViewById(R.id.sw_lock)).setChecked(true);
        SecurityActivity security = Host.next(settings, SecurityActivity.class);
        // With the answer left empty the OK button only shows a toast and the screen stays open.
        Ui.click(security, R.id.btnOk);
        assertEquals("Enter security answer", Ui.toast());
        assertFalse(security.isFinishing());
        ((EditText) security.findViewById(R.id.edt_answer)).setText("Rex");
        Ui.click(security, R.id.btnOk);
        assertEquals("newpassword", shadowOf(security).getNextStartedActivity().getStringExtra("type"));

        // Once an answer is saved, a newly started question screen finishes at once and goes
        // straight to a new PIN.
        SecurityActivity second = Host.start(SecurityActivity.class, new Intent());
        assertTrue(second.isFinishing());
        assertEquals("newpassword", shadowOf(second).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void changePinNeedsAPinThenTheOldOne() {
        // With no PIN set yet, the change-PIN entry only shows a toast.
        Ui.click(settings, R.id.tv_pin);
        assertEquals("First set password", Ui.toast());

        turnLockOn("Rex", "1234");
        Ui.click(settings, R.id.tv_pin);
        PinLockActivity change = Host.next(settings, PinLockActivity.class);
        // The change screen first needs the current PIN; a wrong one only gives a toast, and the
        // correct one is followed by the new PIN.
        enterPin(change, "9999");
        assertEquals("Wrong PIN", Ui.toast());
        enterPin(change, "1234");
        enterPin(change, "4321");
        assertTrue(change.isFinishing());
        assertEquals("4321", PrefUtils.get(settings, String.class, "PASSWORD", null));
    }

    @Test
    public void startWithTheLockOnAsksForThePin() throws Exception {
        turnLockOn("Rex", "1234");
        // With the lock on, the launcher activity is a PIN screen that stays open until a correct
        // PIN is entered.
        Activity lock = Host.launch();
        assertFalse(lock.isFinishing());
        // A PIN shorter than four digits is refused before it is compared.
        enterPin(lock, "12");
        assertEquals("Enter 4 digits", Ui.toast());
        enterPin(lock, "1111");
        assertEquals("Wrong PIN", Ui.toast());
        // A wrong PIN starts nothing.
        assertNull(shadowOf(lock).getNextStartedActivity());
        enterPin(lock, "1234");
        // Fails unless the correct PIN started MainActivity.
        Host.next(lock, MainActivity.class);
    }

    @Test
    public void aForgottenPinIsResetByTheSecurityAnswer() throws Exception {
        turnLockOn("Rex", "1234");
        Activity lock = Host.launch();
        Ui.click(lock, R.id.pin_forgot);
        // The forgot-PIN dialog shows the security question as its title.
        assertEquals("What is the name of your first pet?", ((TextView) Ui.dialog().findViewById(R.id.alertTitle)).getText().toString());
        // The answer field is found by searching the dialog's whole view tree.
        editText(Ui.dialog().getWindow().getDecorView()).setText("Rex");
        Ui.ok();
        // After the answer is accepted, the next PIN entered becomes the new PIN.
        enterPin(lock, "5555");
        assertEquals("5555", PrefUtils.get(lock, String.class, "PASSWORD", null));
        Host.next(lock, MainActivity.class);
    }

    @Test
    public void moreAppsOpensTheStoreOrSaysThereIsNone() {
        Ui.click(settings, R.id.tv_more);
        // The first tap asks to open a market: link, which Robolectric records without checking.
        assertEquals("market", shadowOf(settings).getNextStartedActivity().getData().getScheme());
        // With checkActivities(true), starting an intent that no activity handles throws
        // ActivityNotFoundException, so the second tap takes the path for a device without a
        // store.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Ui.click(settings, R.id.tv_more);
        assertEquals("You don't have Google Play installed", Ui.toast());
    }

    @Test
    public void settingsAlternateTheNativeAndTheExpressAdAndShowTheIconOffline() {
        LinearLayout nativeAd = (LinearLayout) settings.findViewById(R.id.native_ad_container);
        // Which ad comes first is read rather than assumed, so only the alternation is checked.
        boolean nativeFirst = nativeAd.getVisibility() == View.VISIBLE;
        // A shown native ad holds one bound view and a hidden one holds none.
        assertEquals(nativeFirst ? 1 : 0, nativeAd.getChildCount());
        SettingsActivity next = openSettings(main);
        assertEquals(!nativeFirst, next.findViewById(R.id.native_ad_container).getVisibility() == View.VISIBLE);
        assertEquals(nativeFirst, next.findViewById(R.id.adView).getVisibility() == View.VISIBLE);

        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Setting the active network to null makes the device look offline.
        shadowOf(network).setActiveNetworkInfo(null);
        SettingsActivity offline = openSettings(main);
        assertEquals(View.VISIBLE, offline.findViewById(R.id.iv_setting).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.native_ad_container).getVisibility());
    }

    @Test
    public void securityScreenBindsItsNativeAd() {
        SecurityActivity security = Host.start(SecurityActivity.class, new Intent());
        LinearLayout ad = (LinearLayout) security.findViewById(R.id.native_ad_container);
        // One bound ad view is expected in each container.
        assertEquals(1, ad.getChildCount());
        assertEquals(1, ((LinearLayout) security.findViewById(R.id.ad_choices_container)).getChildCount());
    }
}
