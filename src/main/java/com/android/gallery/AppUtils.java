/*
 * Stateless helpers used across screens: toasts, the storage permission check, path parsing,
 * showing and hiding the action bar along with the window's fullscreen flag, sharing a media file
 * through a chooser, and reading bar heights. The bar-height helpers look up resources by name and
 * fall back to 0, so callers always get a number.
 */
package com.android.gallery;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.android.gallery.models.MediaItem;
import com.sevenstar.gallary2017.R;

import java.io.File;

public class AppUtils {
    public static final String securityQuestionSetKey = "SECURITY_QUESTION_SET";

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static String getFileName(String path) {
        // With no slash, lastIndexOf gives -1, so the whole path is returned; "a/b.png" gives
        // "b.png".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static String getMimeType(String path) {
        // The extension is the text after the last dot, lower-cased so that "IMG.JPG" matches
        // "jpg". With no dot the whole path is used, and an unknown extension makes MimeTypeMap
        // return null.
        String extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    public static void showBars(ActionBar actionBar, Window window) {
        if (actionBar != null) {
            actionBar.show();
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void hideBars(ActionBar actionBar, Window window) {
        if (actionBar != null) {
            actionBar.hide();
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void shareMedia(MediaItem medium, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(medium.getPath())));
        // The MIME type is chosen only from isVideo, so receivers see a generic image or video
        // type, not the exact format.
        intent.setType(medium.isVideo() ? "video/*" : "image/*");
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_via)));
    }

    public static int getStatusBarHeight(Resources res) {
        return getSystemDimension(res, "status_bar_height");
    }

    public static int getNavigationBarHeight(Resources res) {
        return getSystemDimension(res, "navigation_bar_height");
    }

    private static int getSystemDimension(Resources res, String name) {
        int id = res.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, which yields 0 pixels.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getActionBarHeight(Context context, Resources res) {
        TypedValue value = new TypedValue();
        // actionBarSize is a complex dimension, so it is converted with the current display
        // metrics; an attribute that does not resolve gives 0.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, res.getDisplayMetrics());
        }
        return 0;
    }
}
