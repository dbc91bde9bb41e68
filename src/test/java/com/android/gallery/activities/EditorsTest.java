/*
 * Robolectric tests for the text and effects editors reached from the pager. start() opens the
 * pager on the first file of the main screen's first folder, and openText() launches the text
 * editor from its menu and waits until it is laid out. drawnTexts() and backgroundRes() use
 * Robolectric shadows to read what a view drew or which resource it was built from.
 */
package com.android.gallery.activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.sevenstar.gallary2017.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import host.Host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorsTest {
    ViewPagerActivity viewer;

    @Before
    public void start() throws Exception {
        MainActivity main = Ui.startMain();
        MediaActivity screens = Ui.open(main, 0);
        // Position 0 of the first folder, so the pager opens on that folder's newest file.
        Ui.tap(FolderScreenTest.grid(screens), 0);
        viewer = Host.next(screens, ViewPagerActivity.class);
    }

    TextActivity openText() throws Exception {
        Ui.menu(viewer, R.id.set_texture);
        final TextActivity text = Host.next(viewer, TextActivity.class);
        // The editor is ready only once the image is the root layout's background and the layout
        // has a height.
        Ui.waitFor(() -> text.rootLayout.getBackground() != null && text.rootLayout.getHeight() > 0);
        return text;
    }

    /** The texts a view draws. */
    static List<String> drawnTexts(View view) {
        // The ShadowCanvas records each drawText call in order, so the list is empty when the view
        // drew no text.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            texts.add(shadow.getDrawnTextEvent(i).text);
        }
        return texts;
    }

    /**
     * Resource id the background drawable was created from, so a test can tell which icon is set
     * without comparing pixels.
     */
    static int backgroundRes(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void textIsStyledAppliedAsAStickerAndSavedOverTheImage() throws Exception {
        TextActivity text = openText();
        EditText input = (EditText) text.findViewById(R.id.etEdittext);
        input.setText("Hello");
        Ui.click(text, R.id.lout_textstyle);
        GridView fonts = (GridView) text.findViewById(R.id.grid);
        View font = fonts.getAdapter().getView(0, null, fonts).findViewById(R.id.tvFont);
        // An exact width of 200 must give a height of 200, so font tiles are square.
        font.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), 0);
        assertEquals(200, font.getMeasuredHeight());
        Ui.tap(fonts, 1);
        assertEquals("DejaVuSerif-Italic.ttf", text.fontName);
        Ui.click(text, R.id.lout_color);
        // Looked up again because lout_color refills the same grid with colours.
        Ui.tap((GridView) text.findViewById(R.id.grid), 2);
        assertEquals(0xFFF44336, input.getCurrentTextColor());
        // A progress of 50 on the size bar must set textSize to 50.
        Ui.click(text, R.id.lout_textsize);
        ((SeekBar) text.findViewById(R.id.seekbarBlur)).setProgress(50);
        assertEquals(50, text.textSize);

        // Applying moves the text onto the sticker view, which then draws it, and clears the input
        // for the next sticker.
        Ui.click(text, R.id.lout_apply);
        assertEquals("", input.getText().toString());
        assertEquals(List.of("Hello"), drawnTexts(text.findViewById(R.id.sticker_view)));

        Ui.menu(text, R.id.iv_apply);
        Ui.waitFor(text::isFinishing);
        assertEquals("Image saved to SB Gallery folder", Ui.toast());
        // The capture is the image's size, holds the image as background and the sticker's text.
        assertEquals(8, text.savedBitmap.getWidth());
        assertTrue(shadowOf(text.savedBitmap).getDescription().contains("background:\nBitmap"));
        assertEquals(List.of("Hello"), drawnTexts(text.rootLayout));
        // Exactly one non-empty PNG must exist, named with an eight-digit and a six-digit stamp.
        File[] saved = new File(Host.storage, "SB Gallery").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Photo_\\d{8}_\\d{6}\\.png") && saved[0].length() > 0);

        // An hour later the stamp differs, so finding two files proves the second save did not
        // overwrite the first.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        TextActivity again = openText();
        Ui.menu(again, R.id.iv_apply);
        Ui.waitFor(again::isFinishing);
        assertEquals(2, new File(Host.storage, "SB Gallery").listFiles().length);
    }

    @Test
    public void aFailedSaveSaysSoAndKeepsTheScreen() throws Exception {
        // A plain file holds the save folder's path, so saving fails; the error toast shows and
        // the editor stays open.
        new File(Host.storage, "SB Gallery").createNewFile();
        TextActivity text = openText();
        Ui.menu(text, R.id.iv_apply);
        Ui.waitFor(() -> text.getString(R.string.unknown_error).equals(Ui.toast()));
        assertFalse(text.isFinishing());
    }

    @Test
    public void alignmentCyclesCentreStartEndWithItsIcon() throws Exception {
        TextActivity text = openText();
        EditText input = (EditText) text.findViewById(R.id.etEdittext);
        View icon = text.findViewById(R.id.ivAlignment);
        // Expected gravity and icon after the first, second and third click, in that order.
        int[] gravities = {Gravity.START, Gravity.END, Gravity.CENTER_HORIZONTAL};
        int[] icons = {R.drawable.iv_left_alignment, R.drawable.iv_right_alignment, R.drawable.iv_center_alignment};
        for (int i = 0; i < 3; i++) {
            Ui.click(text, R.id.lout_alignment);
            // The mask keeps only horizontal gravity, with its relative START/END bits, so
            // vertical bits cannot break the comparison.
            assertEquals(gravities[i], input.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
            assertEquals(icons[i], backgroundRes(icon));
        }
    }

    @Test
    public void applyWithoutTextAddsNoSticker() throws Exception {
        TextActivity text = openText();
        // Applying with an empty input draws nothing and keeps the entry layout visible.
        Ui.click(text, R.id.lout_apply);
        assertEquals(List.of(), drawnTexts(text.findViewById(R.id.sticker_view)));
        assertEquals(View.VISIBLE, text.findViewById(R.id.loutEdittext).getVisibility());
    }

    @Test
    public void pickerTapsFollowTheGridShown() throws Exception {
        TextActivity text = openText();
        String font = text.fontName;
        // After switching to colours a tap changes only the colour; the font chosen before stays.
        Ui.click(text, R.id.lout_color);
        Ui.tap((GridView) text.findViewById(R.id.grid), 1);
        assertEquals(font, text.fontName);
        assertEquals(0xFF000000, text.textColor);
    }

    @Test
    public void effectChangesTheImageAndIsSaved() {
        Ui.menu(viewer, R.id.set_effect);
        EffectsActivity effects = Host.next(viewer, EffectsActivity.class);
        ImageView image = (ImageView) effects.findViewById(R.id.effect_image);
        assertTrue(image.getDrawable() != null);
        Ui.click(effects, R.id.effect_grey);
        // Reads back the filter's matrix; it must equal a matrix with saturation 0, with no
        // tolerance.
        ColorMatrix grey = new ColorMatrix();
        ((ColorMatrixColorFilter) image.getColorFilter()).getColorMatrix(grey);
        ColorMatrix expected = new ColorMatrix();
        expected.setSaturation(0);
        assertArrayEquals(expected.getArray(), grey.getArray(), 0f);

        // Unlike the text save, this one is checked right after the menu call, with no wait, and
        // it writes a file whose name starts with Effect_.
        Ui.menu(effects, R.id.iv_apply);
        assertEquals("Image saved to SB Gallery folder", Ui.toast());
        assertTrue(effects.isFinishing());
        File[] saved = new File(Host.storage, "SB Gallery").listFiles();
        assertTrue(saved[0].getName().startsWith("Effect_") && saved[0].length() > 0);
    }
}
