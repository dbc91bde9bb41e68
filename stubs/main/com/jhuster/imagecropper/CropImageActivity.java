package com.jhuster.imagecropper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Stand-in for the image cropper library's screen, with no cropping frame: it writes the source
 * image (the intent's data) as a PNG to the "output" URI and returns RESULT_OK.
 */
public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getData().getPath());
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = new FileOutputStream(output.getPath())) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            setResult(RESULT_OK);
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
