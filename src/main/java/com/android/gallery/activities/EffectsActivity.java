/*
 * Decodes the image at MediaActivity.selectedPath, which must be set before this screen opens.
 * Each effect button rebuilds the shared ColorMatrix and applies it to the ImageView as a filter.
 * The done item redraws the full bitmap through that same matrix into a new PNG, so the saved file
 * matches the last preview.
 */
package com.android.gallery.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.Time;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.gallery.AppColors;
import com.android.gallery.AppUtils;
import com.sevenstar.gallary2017.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Shows the image at MediaActivity.selectedPath with a colour effect; done saves it as a PNG into
 * the "SB Gallery" folder.
 */
public class EffectsActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView imageView;
    Bitmap image;
    ColorMatrix effect = new ColorMatrix();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effects);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("  " + getResources().getString(R.string.app_name));
        getSupportActionBar().setIcon(R.drawable.ab_logo);
        toolbar.setBackgroundColor(AppColors.themeColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(AppColors.themeColor);
        }
        imageView = (ImageView) findViewById(R.id.effect_image);
        image = BitmapFactory.decodeFile(MediaActivity.selectedPath);
        imageView.setImageBitmap(image);
        findViewById(R.id.effect_none).setOnClickListener(this);
        findViewById(R.id.effect_grey).setOnClickListener(this);
        findViewById(R.id.effect_sepia).setOnClickListener(this);
        findViewById(R.id.effect_invert).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Starting from a fresh identity matrix stops effects from stacking; the none button
        // matches no case and so clears the filter.
        effect = new ColorMatrix();
        switch (v.getId()) {
            case R.id.effect_grey:
                effect.setSaturation(0);
                break;
            case R.id.effect_sepia:
                effect.setSaturation(0);
                ColorMatrix tint = new ColorMatrix();
                // After greying, red stays and green and blue are scaled by 0.9 and 0.7, so a grey
                // pixel of 200 becomes 200, 180, 140, a warm brown tint.
                tint.setScale(1f, 0.9f, 0.7f, 1f);
                effect.postConcat(tint);
                break;
            case R.id.effect_invert:
                // Each colour channel becomes 255 minus itself while alpha is kept, so 0 turns to
                // 255 and 200 to 55.
                effect.set(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
                break;
        }
        imageView.setColorFilter(new ColorMatrixColorFilter(effect));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.iv_apply) {
            return super.onOptionsItemSelected(item);
        }
        // The view's filter only affects drawing on screen, so the effect is baked in by drawing
        // the original onto a new ARGB_8888 bitmap with the matrix on the Paint.
        Bitmap result = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(effect));
        new Canvas(result).drawBitmap(image, 0, 0, paint);

        File folder = new File(Environment.getExternalStorageDirectory(), "SB Gallery");
        folder.mkdirs();
        Time now = new Time(Time.getCurrentTimezone());
        now.setToNow();
        // Names carry the local date and time to the second; two saves within one second share a
        // name, and the later write replaces the earlier file.
        File file = new File(folder, "Effect_" + now.format("%Y%m%d_%H%M%S") + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            result.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // A failed write shows an error and returns without scanning or finishing, so the
            // screen stays open.
            e.printStackTrace();
            AppUtils.showToast(getApplicationContext(), R.string.unknown_error);
            return true;
        }
        // Scanning the new file adds it to the media store, so gallery lists can find it.
        MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, null, null);
        Toast.makeText(getApplicationContext(), "Image saved to SB Gallery folder", Toast.LENGTH_SHORT).show();
        finish();
        return true;
    }
}
