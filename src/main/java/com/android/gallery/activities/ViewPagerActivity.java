/*
 * Shows the media files of a single folder in a full-screen swipeable pager, starting at the file
 * passed in the launching intent. onCreate resolves that file's path and loads the folder's items
 * from MediaStore through loadMediaItems. It then builds the adapter and selects the opened item.
 * Page changes keep currentIndex and the static file details (name, size, EXIF values) in step
 * through updateFileInfo. With several items, deleting works in two steps: deleteCurrent hides the
 * file and reloads the list, and deleteCurrentFile removes it on the next touch, menu action,
 * fullscreen toggle or pause. Much of the state is static, so it outlives a single instance and is
 * shared with other classes.
 */
package com.android.gallery.activities;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.Time;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.gallery.AppColors;
import com.android.gallery.AppUtils;
import com.android.gallery.MyViewPager;
import com.android.gallery.PrefsHelper;
import com.android.gallery.adapters.MediaPagerAdapter;
import com.android.gallery.fragments.MediaFragment;
import com.android.gallery.models.MediaItem;
import com.jhuster.imagecropper.CropImageActivity;
import com.sevenstar.gallary2017.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class ViewPagerActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener,
        View.OnSystemUiVisibilityChangeListener, View.OnTouchListener, MediaFragment.FullscreenToggleListener {

    private static final String TAG = ViewPagerActivity.class.getSimpleName();

    /**
     * Items shown by the pager, rebuilt by loadMediaItems. Static, so a new instance starts with
     * the previous instance's list until onCreate reloads it.
     */
    private static List<MediaItem> mediaItems;

    /**
     * Path the screen was opened with. loadMediaItems uses it after sorting to set currentIndex to
     * that item's position.
     */
    private static String openedPath;
    /**
     * Parent directory of openedPath. It supplies both the LIKE prefix of the MediaStore query and
     * the direct-child regex.
     */
    private static String folderPath;
    /**
     * Path hidden from the list but not yet deleted from disk. An empty string means nothing is
     * pending, and deleteCurrentFile does nothing in that case.
     */
    private static String pendingDeletePath;
    /**
     * Path just deleted. It is kept out of reloads until the media scan finishes and
     * refreshAfterScan clears it, because MediaStore can still list the file until then.
     */
    private static String deletedPath;

    /**
     * True while the system bars are hidden. onCreate starts it as true, onFullscreenToggle flips
     * it, and onSystemUiVisibilityChange can only clear it.
     */
    private static boolean barsHidden;
    /**
     * Set by deleteCurrent so that onTouch commits the hidden deletion.
     */
    private static boolean deletePending;
    /**
     * Index of the shown item in mediaItems. It is read by getCurrentItem, the slideshow and the
     * adapter calls.
     */
    public static int currentIndex;

    private static ActionBar actionBar;

    /**
     * Stays null unless MainActivity.mediaType is 0 (images) or 1 (videos). In that case the query
     * in loadMediaItems throws and the exception is swallowed.
     */
    Uri mediaUri = null;

    private Uri editUri;
    /**
     * Slideshow animation duration in milliseconds, set to 500 to 900 by the speed dialog or read
     * back from preferences.
     */
    int slideshowDelay = 500;

    private File editFile = null;
    private File cropFile = null;
    private File cropSourceFile = null;

    AnimatorSet slideshowAnimator;
    AlertDialog speedDialog;

    /**
     * Position last chosen in the speed dialog, used to preselect that choice. Only the delay
     * itself is saved to preferences.
     */
    static int speedIndex;
    /**
     * These statics describe the current item. updateFileInfo fills them, and fillPropertyViews
     * and the menu checks read them.
     */
    static float fileSizeMb;
    static int imageOrientation;
    static String fileName;
    static String dateTaken;
    static String fileExtension;
    static String currentMediaPath;
    public static PrefsHelper appSettings;


    /**
     * Reads the stored slideshow delay from the "Speed" preferences file. Returns 500 when the key
     * was never written.
     */
    private int loadSpeed(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("Speed",
                android.content.Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, 500);
    }

    /**
     * Asks the media scanner to index the file so it appears in MediaStore queries. The completion
     * callback does nothing.
     */
    private void scanMedia(File file) {
        MediaScannerConnection.scanFile(getApplicationContext(),
                new String[]{file.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {

                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
    }

    /**
     * commit writes synchronously. Any failure is swallowed, so the delay is then only kept in
     * memory.
     */
    private void saveSpeed(String key, int value) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("Speed",
                    android.content.Context.MODE_PRIVATE);
            android.content.SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(key, value);
            editor.commit();
        } catch (Exception e) {
        }
    }
    public Uri sourceUri;

    private String withNewline(String string) {
        return string + "\n";
    }

    private void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    /**
     * Launches the cropper with request code 0, which onActivityResult matches in order to rescan
     * the result. The name holds the date and time to the second, e.g. "Image_20261218_164805.png".
     */
    private void startCrop() {
        Intent intent = new Intent(ViewPagerActivity.this, CropImageActivity.class);
        try {
            File storage = Environment.getExternalStorageDirectory();
            File saveFolder = new File(storage.getAbsolutePath() + "/SB Gallery/");
            // mkdirs returns false when the folder already exists. The result is ignored either
            // way.
            saveFolder.mkdirs();

            Time currentTime = new Time(
                    Time.getCurrentTimezone());

            currentTime.setToNow();
            cropFile = new File(saveFolder, "Image_" + currentTime.format("%Y%m%d_%H%M%S") + ".png");

        } catch (Exception e2) {
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        intent.setData(sourceUri);
        startActivityForResult(intent, 0);
    }

    /**
     * Bound by showPropertyDialog each time the dialog is built, so fillPropertyViews must run
     * only after that binding.
     */
    TextView titleView;
    TextView nameView;
    TextView pathView;
    TextView sizeView;
    TextView resolutionView;
    TextView orientationView;
    TextView dateText;

    String titleText, nameText, pathText, sizeText, resolutionText, orientationText, dateInfoText;
    int imageWidth;
    int imageHeight;

    /**
     * Turns the static details set by updateFileInfo and the size set by loadImageSize into one
     * line each and puts them in the details dialog.
     */
    private void fillPropertyViews() {
        titleText = withNewline("");
        nameText = withNewline(fileName);
        // MediaActivity.selectedPath is the current item's path, set by updateFileInfo.
        pathText = withNewline(MediaActivity.selectedPath);
        sizeText = withNewline(fileSizeMb + " MB");
        resolutionText = withNewline(getResolution() + "");
        orientationText = withNewline(imageOrientation + "");
        dateInfoText = withNewline(dateTaken);

        titleView.setText(titleText);
        nameView.setText(nameText);
        pathView.setText(pathText);
        sizeView.setText(sizeText);
        resolutionView.setText(resolutionText);
        orientationView.setText(orientationText);
        dateText.setText(dateInfoText);
    }

    private int getImageWidth() {
        return imageWidth;
    }

    /**
     * Shares the item at currentIndex, clamped by getCurrentItem.
     */
    private void shareCurrent() {
        AppUtils.shareMedia(getCurrentItem(), this);
    }

    /**
     * With more than one item, the file is only hidden: its path is recorded, deletePending is set
     * and the list is reloaded. Because loadMediaItems filters the pending path out, the item
     * leaves the pager while the file still exists. With a single item, the file is deleted at
     * once, and refreshAfterScan later closes the screen.
     */
    private void deleteCurrent() {

        // The path is captured before reloadMedia, because reloading changes which item
        // currentIndex points to.
        pendingDeletePath = getCurrentFile().getAbsolutePath();
        if (mediaItems.size() > 1)
        {
            // The file is only hidden for now; it is removed on the next interaction.
            AppUtils.showToast(ViewPagerActivity.this, R.string.file_deleted);
            undoDeleteButton.setVisibility(View.GONE);
            deletePending = true;

        try {
            reloadMedia();
        } catch (Exception e) {
        }
        }else
        {
            deleteCurrentFile();
        }
    }

    /**
     * Commits a hidden deletion. When pendingDeletePath is empty it does nothing, so repeated
     * calls from touch, menu, toggle and pause do nothing after the first. The pending path is
     * cleared whether or not delete succeeds; after a failed delete, the file shows up again on
     * the next reload.
     */
    private void deleteCurrentFile()
    {
        if (!pendingDeletePath.isEmpty()) {
            deletePending = false;
            deletedPath = "";
            File deleteFile = new File(pendingDeletePath);


            if (deleteFile.delete()) {
                // Recorded before the asynchronous scan, so a reload in the meantime does not
                // bring back the deleted entry.
                deletedPath = pendingDeletePath;
                MediaScannerConnection.scanFile(this, new String[]{pendingDeletePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String s, Uri uri) {
                        refreshAfterScan();
                    }
                });
            }
            pendingDeletePath = "";
            undoDeleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true after cleaning up the folder and finishing the activity when the list is empty.
     * Returns false when there are items, or when anything throws.
     */
    private boolean finishIfEmpty() {
        try {
            if (mediaItems.size() > 0)
                return false;

            cleanupFolder();
            finish();
            return true;

        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Splits the name at the last dot, so "IMG_1.jpg" shows "IMG_1" and "jpg". Names without a
     * dot, or with the only dot first (dotAt 0, e.g. ".nomedia"), open no dialog.
     */
    private void showRenameDialog() {
        final File currentFile = getCurrentFile();
        String fileName = currentFile.getName();
        final int dotAt = fileName.lastIndexOf(".");
        if (dotAt > 0) {
            String displayName = fileName.substring(0, dotAt);
            String fileExtension = fileName.substring(dotAt + 1, fileName.length());
            View renameDialogView = getLayoutInflater().inflate(R.layout.rename_file, null);

            final EditText fileNameEditText = (EditText) renameDialogView.findViewById(R.id.file_name);
            fileNameEditText.setText(displayName);
            final EditText extensionEditText = (EditText) renameDialogView.findViewById(R.id.extension);
            extensionEditText.setText(fileExtension);
            ((TextView) renameDialogView.findViewById(R.id.file_path)).setText(currentFile.getParent() + "/");

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle(getResources().getString(R.string.rename_file));
            dialogBuilder.setView(renameDialogView);
            dialogBuilder.setPositiveButton(R.string.ok, null);
            dialogBuilder.setNegativeButton(R.string.cancel, null);

            final AlertDialog renameDialog = dialogBuilder.create();
            renameDialog.show();
            // The listener is attached after show(), because AlertDialog creates its buttons only
            // then. Replacing the default click handler keeps the dialog open when input is empty
            // or renaming fails.
            renameDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String newFileName = fileNameEditText.getText().toString().trim();
                    String newExtension = extensionEditText.getText().toString().trim();

                    if (newFileName.isEmpty() || newExtension.isEmpty())
                        AppUtils.showToast(getApplicationContext(), R.string.rename_file_empty);
                    else {
                        File newFile = new File(currentFile.getParent(), newFileName + "." + newExtension);
                        if (currentFile.renameTo(newFile)) {
                            int index = viewPager.getCurrentItem();
                            // Replaces the entry in place at the pager's position. The third
                            // MediaItem argument, which loadMediaItems fills with DATE_TAKEN, is 0
                            // here, and the size is read from the renamed file.
                            mediaItems.set(index, new MediaItem(newFile.getAbsolutePath(), mediaItems.get(index).isVideo(), 0, newFile.length()));
                            // Scans both paths so that MediaStore drops the old entry and adds the
                            // new one.
                            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{currentFile.getAbsolutePath(), newFile.getAbsolutePath()}, null, null);
                            updateFileInfo();
                            renameDialog.dismiss();
                        } else {
                            AppUtils.showToast(getApplicationContext(), R.string.rename_file_error);
                        }
                    }
                }
            });
        }
    }

    /**
     * Deletes the folder only when it is a directory with no entries, then scans the folder path
     * so MediaStore reflects the change.
     */
    private void cleanupFolder() {
        File folder = new File(folderPath);
        if (folder.isDirectory() && folder.listFiles().length == 0) {
            folder.delete();
        }
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{folderPath}, null, null);
    }

    /**
     * Queries MediaStore for the files directly inside folderPath and leaves out the pending and
     * just-deleted paths. It then sorts the results and moves currentIndex to openedPath. Any
     * exception stops the loading and returns what was collected so far, which can be empty.
     */
    private List<MediaItem> loadMediaItems() {
        List<MediaItem> results = new ArrayList<>();
        try {
            if (MainActivity.mediaType == 0) {
                mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            }
            if (MainActivity.mediaType == 1) {
                mediaUri = android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            }
            // The LIKE prefix also matches subfolders and sibling folders that share the prefix.
            // For folder "/sdcard/DCIM" it matches "/sdcard/DCIM/Camera/b.jpg" and
            // "/sdcard/DCIM2/c.jpg"; the regex below removes those.
            String selection = MediaStore.MediaColumns.DATA + " like ? ";
            String[] selectionArgs = new String[]{folderPath + "%"};
            String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.MediaColumns.SIZE};
            Cursor cur = getContentResolver().query(mediaUri, projection, selection, selectionArgs, null);
            // Pattern.quote makes characters such as dots in the folder path literal. "/[^/]*"
            // then accepts only one more path segment, e.g. "/sdcard/DCIM/a.jpg".
            String imagePathPattern = Pattern.quote(folderPath) + "/[^/]*";

            if (cur != null && cur.moveToFirst()) {
                String data;

                int dataColumn = cur.getColumnIndex(MediaStore.Images.Media.DATA);

                do {
                    data = cur.getString(dataColumn);
                    // A mediaType of 1 marks every item as a video.
                    if (data.matches(imagePathPattern) && !data.equals(pendingDeletePath) && !data.equals(deletedPath))
                        results.add(new MediaItem(data, MainActivity.mediaType == 1,
                                cur.getLong(cur.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN)),
                                cur.getLong(cur.getColumnIndex(MediaStore.MediaColumns.SIZE))));
                }
                while (cur.moveToNext());
            }
            if (cur != null) {
                cur.close();
            }
            // The static sort order is set from the settings before sorting, so each load follows
            // the current setting.
            MediaItem.sortOrder = appSettings.getSortOrder();
            Collections.sort(results);

            // If openedPath is not in the results (for example, after it was renamed or deleted),
            // currentIndex keeps its previous value.
            int index = 0;
            for (MediaItem mediaItem : results) {
                if (mediaItem.getPath().equals(openedPath)) {
                    currentIndex = index;
                    break;
                }
                index++;
            }
        } catch (Exception e) {
        }
        return results;
    }



    private void hideBars() {
        AppUtils.hideBars(actionBar, getWindow());

    }

    private void showBars() {
        AppUtils.showBars(actionBar, getWindow());

    }

    MyViewPager viewPager;
    ImageView undoDeleteButton;
    ImageView slideshowCancelButton;
    ImageView slideshowEffectsButton;
    MediaPagerAdapter pagerAdapter;

    /**
     * Reads the item at the pager's current page, not currentIndex. It updates the title and
     * selectedPath, then the static extension, size, name, EXIF date and orientation. Only
     * IOException is caught here; other exceptions, such as an out-of-range index, reach the
     * caller.
     */
    private void updateFileInfo() {

        try {
            setTitle("  " + AppUtils.getFileName(mediaItems.get(viewPager.getCurrentItem()).getPath()));
            MediaActivity.selectedPath = mediaItems.get(viewPager.getCurrentItem()).getPath();

            currentMediaPath = mediaItems.get(viewPager.getCurrentItem()).getPath();
            // The text after the last dot, so "a.b.JPG" gives "JPG". A path without a dot gives
            // the whole path.
            String[]arr = currentMediaPath.split("\\.");
            fileExtension = arr[arr.length-1];
            File file = new File(currentMediaPath);
            // The first division is integer division, so the sub-kilobyte remainder is dropped.
            // Example: 3,500,000 bytes gives 3417, and 3417 / 1024.0F gives about 3.34 MB.
            fileSizeMb = file.length() / 1024L / 1024.0F;
            fileName = file.getName();
            ExifInterface exif = new ExifInterface(currentMediaPath);
            // Null when the file has no EXIF date tag. The orientation falls back to 0.
            dateTaken = exif.getAttribute(ExifInterface.TAG_DATETIME);
            imageOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Clamps currentIndex to the last item when the list has shrunk, e.g. index 5 with 5 items
     * becomes 4. An empty list gives -1, and get then throws.
     */
    private MediaItem getCurrentItem() {
        if (currentIndex >= mediaItems.size()) {
            currentIndex = mediaItems.size() - 1;
        }

        return mediaItems.get(currentIndex);
    }

    private File getCurrentFile() {
        return new File(getCurrentItem().getPath());
    }

    /**
     * Places the undo button below the status bar and the action bar. In any non-portrait
     * orientation, the navigation bar height is added to its right margin. The layout params
     * object is changed in place.
     */
    private void adjustUndoButtonMargins()
    {
        Resources r = getResources();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) undoDeleteButton.getLayoutParams();
        int statusBarHeight = AppUtils.getStatusBarHeight(r);
        int actionBarHeight = AppUtils.getActionBarHeight(getApplicationContext(), r);
        int marginTop = statusBarHeight + actionBarHeight;
        int marginRight = layoutParams.rightMargin;
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)
            marginRight += AppUtils.getNavigationBarHeight(r);

        layoutParams.setMargins(layoutParams.leftMargin, marginTop, marginRight, layoutParams.bottomMargin);
    }

    /**
     * Runs after the deletion scan completes. It clears deletedPath, since the scan has updated
     * MediaStore, and posts the UI work to the main thread with runOnUiThread. It reloads only
     * when one or no items remain, which is the direct-delete case; that reload finds the folder
     * empty and closes the screen.
     */
    private void refreshAfterScan() {
        deletedPath = "";
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mediaItems != null && mediaItems.size() <= 1) {
                    try {

                        reloadMedia();

                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Commits any hidden deletion before switching the bars.
     */
    @Override
    public void onFullscreenToggle() {
        deleteCurrentFile();
        barsHidden = !barsHidden;

        if (barsHidden) {
            hideBars();
        } else {
            showBars();
        }
    }

    /**
     * Choices 0 to 4 map to 500 + 100 × choice ms, e.g. choice 3 gives 800 ms, stored under the
     * key "Speed". A running slideshow keeps the duration it started with, so the new delay takes
     * effect only on the next startSlideshow.
     */
    public void showSpeedDialog() {
        final CharSequence[] speedItems = {"1", "2", "3", "4", "5"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Slideshow Speed");

        builder.setSingleChoiceItems(speedItems, speedIndex,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        speedIndex = item;

                        switch (item) {
                            case 0:
                                slideshowDelay = 500;
                                saveSpeed("Speed", slideshowDelay);
                                break;
                            case 1:
                                slideshowDelay = 600;
                                saveSpeed("Speed", slideshowDelay);

                                break;
                            case 2:
                                slideshowDelay = 700;
                                saveSpeed("Speed", slideshowDelay);

                                break;
                            case 3:
                                slideshowDelay = 800;
                                saveSpeed("Speed", slideshowDelay);

                                break;
                            case 4:
                                slideshowDelay = 900;
                                saveSpeed("Speed", slideshowDelay);

                                break;
                        }
                        speedDialog.dismiss();
                    }
                });
        speedDialog = builder.create();
        speedDialog.show();
    }

    Dialog propertyDialog;

    /**
     * Not cancelable, so the back key does not close it and only the cancel image does. The view
     * fields are bound before fillPropertyViews, which writes into them. Callers run loadImageSize
     * first, so the resolution is current.
     */
    public void showPropertyDialog() {
        propertyDialog = new Dialog(this);
        propertyDialog.setCancelable(false);
        propertyDialog.setContentView(R.layout.item_property);
        final WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(propertyDialog.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wmlp.gravity = Gravity.CENTER;
        propertyDialog.getWindow().setAttributes(wmlp);

        titleView = (TextView) propertyDialog
                .findViewById(R.id.detail1);
        nameView = (TextView) propertyDialog.findViewById(R.id.title_d);
        pathView = (TextView) propertyDialog.findViewById(R.id.path_d);
        sizeView = (TextView) propertyDialog.findViewById(R.id.size_d);
        resolutionView = (TextView) propertyDialog
                .findViewById(R.id.resolution_d);
        orientationView = (TextView) propertyDialog
                .findViewById(R.id.orien_d);
        dateText = (TextView) propertyDialog.findViewById(R.id.date_d);

        fillPropertyViews();
        ImageView cancelButton = (ImageView) propertyDialog
                .findViewById(R.id.prop_cancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                propertyDialog.dismiss();
            }
        });
        propertyDialog.show();
    }

    /**
     * inJustDecodeBounds reads only the image header, without allocating pixels. When the file
     * cannot be decoded (e.g. a video), BitmapFactory reports -1 for both sizes, which
     * getResolution checks.
     */
    public void loadImageSize() {
        File file = new File(MediaActivity.selectedPath);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), opt);
        setImageWidth(opt.outWidth);
        setImageHeight(opt.outHeight);

    }

    public int getImageHeight() {
        return imageHeight;
    }

    /**
     * Formats as "4000 x 3000". Returns null when either size is -1.
     */
    public String getResolution() {
        if (imageWidth != -1 && imageHeight != -1)
            return String.format("%d x %d", getImageWidth(), getImageHeight());
        return null;

    }

    /**
     * Loops by restarting the animator each time it ends. Each pass advances currentIndex and
     * shows that page. Past the last item it keeps restarting without changing pages until the
     * slideshow is stopped or the screen is left. A new start first stops the running animator.
     */
    public void startSlideshow() {
        if (AppColors.slideshowActive) {
            if (slideshowAnimator != null) {
                // Listeners are removed before cancel, because cancel also calls onAnimationEnd,
                // which would restart the old loop next to the new one.
                slideshowAnimator.removeAllListeners();
                slideshowAnimator.cancel();
            }
            Toast.makeText(getApplicationContext(), "Slideshow Started", Toast.LENGTH_SHORT)
                    .show();
            slideshowAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(
                    this, R.animator.slideshow1);
            // The duration is fixed at this point, so later changes to slideshowDelay do not
            // affect this animator.
            slideshowAnimator.setDuration(slideshowDelay);
            slideshowAnimator.setTarget(viewPager);
            slideshowAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!AppColors.slideshowActive) {
                        return;
                    }
                    if (currentIndex + 1 < mediaItems.size()) {
                        currentIndex++;
                        viewPager.setCurrentItem(currentIndex);
                        slideshowAnimator.start();
                    } else {
                        slideshowAnimator.start();
                    }
                }
            });
            slideshowAnimator.start();
        }
    }

    /**
     * Re-queries the folder and closes the screen when nothing is left. Otherwise it rebinds the
     * same adapter to the new list. All exceptions are swallowed.
     */
    public void reloadMedia() {
        try {
            MediaPagerAdapter pagerAdapter = (MediaPagerAdapter) viewPager.getAdapter();
            int previousPosition = viewPager.getCurrentItem();

            mediaItems = loadMediaItems();


            if (!finishIfEmpty()) {
                // Detaching the adapter before updateItems and attaching it again makes the pager
                // rebuild its pages from the new list.
                viewPager.setAdapter(null);
                pagerAdapter.updateItems(mediaItems);
                viewPager.setAdapter(pagerAdapter);
                // Keeps the old position unless the list has shrunk. currentIndex follows the page
                // shown, as setCurrentItem fires no onPageSelected when the page number stays.
                int newPosition = Math.min(previousPosition, pagerAdapter.getCount());
                // Example: removing the last of five items gives previous 4 and count 4. ViewPager
                // clamps setCurrentItem(4) to 3, and currentIndex then reads back 3.
                viewPager.setCurrentItem(newPosition);
                currentIndex = viewPager.getCurrentItem();
                updateFileInfo();
            }
        } catch (Exception e) {
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the crop started by startCrop.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 0:
                        // Scans the cropped file so it appears in MediaStore. Results other than
                        // RESULT_OK, such as a cancelled crop, do nothing.
                        scanMedia(cropFile);
                        Toast.makeText(getApplicationContext(),
                                "Crop image saved to SB Gallery folder", Toast.LENGTH_SHORT)
                                .show();

                        break;

                    default:
                        break;
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the flag that startSlideshow checks before starting, which also ends a running
        // slideshow's loop.
        AppColors.slideshowActive = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_medium);
        appSettings = PrefsHelper.create(getApplicationContext());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setIcon(R.drawable.ab_logo);
        viewPager = (MyViewPager) findViewById(R.id.view_pager);
        undoDeleteButton = (ImageView) findViewById(R.id.undo_delete);
        slideshowCancelButton = (ImageView) findViewById(R.id.ss_cancel);
        slideshowEffectsButton = (ImageView) findViewById(R.id.ss_effects);

        // Without storage permission the screen closes at once, and nothing below runs.
        if (!AppUtils.hasStoragePermission(getApplicationContext())) {
            finish();
        } else {
            try {
                // A content URI is turned into a file path through its DATA column. Without intent
                // data, the path comes from the "medium" extra.
                Uri intentData = getIntent().getData();
                if (intentData != null) {
                    Cursor cursor = null;
                    try {
                        String[] proj = {MediaStore.Images.Media.DATA};
                        cursor = getContentResolver().query(intentData, proj, null, null, null);
                        if (cursor != null) {
                            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            cursor.moveToFirst();
                            openedPath = cursor.getString(columnIndex);
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else {
                    openedPath = getIntent().getStringExtra("medium");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A missing path in either form shows an error and closes the screen.
            if (openedPath == null || openedPath.isEmpty()) {
                AppUtils.showToast(getApplicationContext(), R.string.unknown_error);
                finish();
            } else {
                // Resets the static state, which a previous instance may have left set.
                currentIndex = 0;
                barsHidden = true;
                actionBar = getSupportActionBar();
                pendingDeletePath = "";
                deletedPath = "";

                hideBars();

                // The scan runs asynchronously, so the query below can run before the opened file
                // is indexed.
                MediaScannerConnection.scanFile(this, new String[]{openedPath}, null, null);
                adjustUndoButtonMargins();

                folderPath = new File(openedPath).getParent();
                try {
                    mediaItems = loadMediaItems();
                } catch (Exception e) {
                }

                if (!finishIfEmpty()) {
                    pagerAdapter = new MediaPagerAdapter(this, getSupportFragmentManager(), mediaItems);
                    viewPager.setAdapter(pagerAdapter);
                    // loadMediaItems has already set currentIndex to the opened item's position.
                    viewPager.setCurrentItem(currentIndex);
                    viewPager.addOnPageChangeListener(this);
                    viewPager.setOnTouchListener(this);
                    getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(this);
                    updateFileInfo();

                    // Both slideshow buttons stay hidden until the slideshow menu item makes them
                    // visible.
                    slideshowCancelButton.setVisibility(View.GONE);
                    slideshowCancelButton
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Toast.makeText(getApplicationContext(),
                                            "Slideshow Stopped", Toast.LENGTH_SHORT).show();
                                    // Clearing the flag and removing the listeners both stop the
                                    // restart loop. end and cancel then stop the current pass.
                                    AppColors.slideshowActive = false;
                                    slideshowAnimator.removeAllListeners();
                                    slideshowAnimator.end();
                                    slideshowAnimator.cancel();
                                    slideshowCancelButton
                                            .setVisibility(View.INVISIBLE);
                                    slideshowEffectsButton
                                            .setVisibility(View.INVISIBLE);

                                }
                            });
                    slideshowEffectsButton.setVisibility(View.GONE);
                    slideshowEffectsButton
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showSpeedDialog();
                                }
                            });
                }
            }
        }
    }

    /**
     * AppColors.advancedEnabled shows or hides the same eight advanced items together.
     * onPageSelected invalidates the menu, so this runs again on each page change.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.viewpager_menu, menu);
            if (!AppColors.advancedEnabled) {
                menu.findItem(R.id.menu_crop).setVisible(false);
                menu.findItem(R.id.set_effect).setVisible(false);
                menu.findItem(R.id.set_filters).setVisible(false);
                menu.findItem(R.id.set_slide).setVisible(false);
                menu.findItem(R.id.menu_set_as_wallpaper).setVisible(false);
                menu.findItem(R.id.menu_set_use_as).setVisible(false);
                menu.findItem(R.id.menu_set_openwith).setVisible(false);
                menu.findItem(R.id.set_texture).setVisible(false);
            } else {
                menu.findItem(R.id.menu_crop).setVisible(true);
                menu.findItem(R.id.set_effect).setVisible(true);
                menu.findItem(R.id.set_filters).setVisible(true);
                menu.findItem(R.id.set_slide).setVisible(true);
                menu.findItem(R.id.menu_set_as_wallpaper).setVisible(true);
                menu.findItem(R.id.menu_set_use_as).setVisible(true);
                menu.findItem(R.id.menu_set_openwith).setVisible(true);
                menu.findItem(R.id.set_texture).setVisible(true);
            }
        } catch (Exception e) {
        }
        return true;

    }


    /**
     * Commits any hidden deletion before handling any item. Each case swallows its own exceptions
     * and reports the item as handled.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        deleteCurrentFile();
        switch (item.getItemId()) {
            case R.id.menu_details:
                try {
                    loadImageSize();
                    showPropertyDialog();
                } catch (Exception e) {
                }
                return true;
            case R.id.menu_delete:
                try {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                    dialogBuilder.setTitle("Are you sure want to delete ?");
                    dialogBuilder.setPositiveButton(R.string.ok, null);
                    dialogBuilder.setNegativeButton(R.string.cancel, null);

                    final AlertDialog deleteDialog = dialogBuilder.create();
                    deleteDialog.show();
                    // As in the rename dialog, the listener is attached after show(), so the
                    // buttons exist.
                    deleteDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            try {
                                deleteCurrent();
                            } catch (Exception e) {
                            }
                            deleteDialog.dismiss();

                        }
                    });
                    deleteDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            deleteDialog.dismiss();

                        }
                    });
                }
                catch (Exception e) {
                }
                return true;
            case R.id.menu_edit:
                try {
                    showRenameDialog();
                } catch (Exception e) {
                }
                return true;
            case R.id.menu_share:
                try {
                    shareCurrent();
                }
                catch (Exception e) {
                }
                return true;
            case R.id.menu_crop:
                try {
                    // fileExtension comes from updateFileInfo for the current page. The comparison
                    // with "gif" is case-sensitive.
                    if (fileExtension.equals("gif"))
                    {
                        Toast.makeText(getApplicationContext(), "Crop isn't supported for this image", Toast.LENGTH_SHORT).show();
                    }else {
                        // The crop source is the current item's path, set by updateFileInfo.
                        cropSourceFile = new File(MediaActivity.selectedPath);
                        sourceUri = Uri.fromFile(cropSourceFile);
                        startCrop();
                    }
                } catch (Exception e) {
                }
                return true;

            case R.id.set_effect:
                try {
                    if (fileExtension.equals("gif"))
                    {
                        Toast.makeText(getApplicationContext(), "Effect isn't supported for this image", Toast.LENGTH_SHORT).show();
                    }else {
                        startActivity(new Intent(getApplicationContext(), EffectsActivity.class));
                    }
                } catch (Exception e) {
                }
                return true;
            case R.id.set_texture:
                try {
                    startActivity(new Intent(this, TextActivity.class));
                } catch (Exception e) {
                }
                return true;
            case R.id.set_slide:
                try {
                    slideshowDelay = loadSpeed("Speed");

                    // loadSpeed also returns 500 when the key is missing, so this writes the
                    // default and the key then exists.
                    if (slideshowDelay == 500) {
                        saveSpeed("Speed", 500);
                    }
                    // startSlideshow only runs when this flag is set.
                    AppColors.slideshowActive = true;
                    slideshowCancelButton.setVisibility(View.VISIBLE);
                    slideshowEffectsButton.setVisibility(View.VISIBLE);
                    startSlideshow();
                } catch (Exception e) {
                }
                return true;
            case R.id.set_filters:
                try {
                    if (fileExtension.equals("gif"))
                    {
                        Toast.makeText(getApplicationContext(), "Filter isn't supported for this image", Toast.LENGTH_SHORT).show();
                    }else {
                        editFile = new File(MediaActivity.selectedPath);
                        editUri = Uri.fromFile(editFile);
                        Intent editIntent = new Intent(Intent.ACTION_EDIT);
                        editIntent.setDataAndType(editUri, "image/*");
                        startActivity(Intent.createChooser(editIntent, "Edit with"));

                    }
                } catch (Exception e) {
                }
                return true;

            case R.id.menu_set_as_wallpaper:
                try {
                    editFile = new File(MediaActivity.selectedPath);
                    editUri = Uri.fromFile(editFile);
                    Intent editIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    editIntent.setDataAndType(editUri, "image/*");
                    startActivity(Intent.createChooser(editIntent, "Set as"));
                } catch (Exception e) {
                }
                return true;
            case R.id.menu_set_use_as:
                try {
                    editFile = new File(MediaActivity.selectedPath);
                    editUri = Uri.fromFile(editFile);
                    Intent editIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    editIntent.setDataAndType(editUri, "image/*");
                    startActivity(Intent.createChooser(editIntent, getString(R.string.useas)));
                } catch (Exception e) {
                }
                return true;
            case R.id.menu_set_openwith:
                try {
                    editFile = new File(MediaActivity.selectedPath);
                    editUri = Uri.fromFile(editFile);
                    Intent editIntent = new Intent(Intent.ACTION_VIEW);
                    editIntent.setDataAndType(editUri, "image/*");
                    startActivity(Intent.createChooser(editIntent, getString(R.string.openwith)));
                } catch (Exception e) {
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // When a drag starts, tells the adapter which page is current.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            ((MediaPagerAdapter) viewPager.getAdapter()).notifyPageSelected(currentIndex);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * updateFileInfo reads the pager's current item, so it is correct even though currentIndex is
     * updated after it.
     */
    @Override
    public void onPageSelected(int position) {
        try {
            updateFileInfo();

        } catch (Exception e) {
        }
        currentIndex = position;
        // Rebuilds the options menu for the new page.
        supportInvalidateOptionsMenu();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Commits any hidden deletion when the screen is left.
        deleteCurrentFile();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Permission can be revoked while the screen is in the background, so it is checked again
        // on every resume.
        if (!AppUtils.hasStoragePermission(getApplicationContext()))
            finish();
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // When the system shows the bars again, barsHidden is cleared. This callback never sets it
        // back to true.
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)
            barsHidden = false;
        MediaPagerAdapter adapter = (MediaPagerAdapter) viewPager.getAdapter();

        adapter.setNeighborsVisible(barsHidden, currentIndex);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Any touch commits a hidden deletion. Returning false lets the pager still handle the
        // touch.
        if (deletePending)
        {
            deleteCurrentFile();
        }
        return false;


    }
}
