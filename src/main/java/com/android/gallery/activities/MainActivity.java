/*
 * Shows the device's media folders in a grid built from MediaStore rows, switches between image
 * and video folders with two buttons, and handles pick, get-content and set-wallpaper intents by
 * passing their flags to MediaActivity and returning its result through onActivityResult.
 * queryDirectories groups MediaStore rows by parent directory. refreshDirectories installs a new
 * adapter only when that list's text changes, while the create, rename and delete paths update the
 * existing adapter through refreshAdapter. Deleting happens in two phases: confirmDelete and
 * showFoldersDeleted hide folders through excludedPaths, and deleteMarkedFolders removes the files
 * on the next grid touch or in onPause. Creating or renaming a folder writes to disk first, then
 * asks the media scanner to rescan and reloads the grid from the scan callbacks. Many fields are
 * static, so their values outlive a single activity instance.
 */
package com.android.gallery.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.gallery.AdHelper;
import com.android.gallery.AppColors;
import com.android.gallery.AppUtils;
import com.android.gallery.IntConstants;
import com.android.gallery.MoreAppsManager;
import com.android.gallery.PrefsHelper;
import com.android.gallery.adapters.DirectoryAdapter;
import com.android.gallery.dialogs.MediaDialogHelper;
import com.android.gallery.dialogs.MediaDialogHelper.ReloadListener;
import com.android.gallery.models.AlbumItem;
import com.b.json.cache.CustomEvent;
import com.sevenstar.gallary2017.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for swipe-to-refresh, grid touches, the grid's multi-choice action
 * mode, grid item clicks and reload requests, so all of these callbacks share the fields below.
 */
public class MainActivity extends AppCompatActivity
        implements SwipeRefreshLayout.OnRefreshListener,
       View.OnTouchListener, AbsListView.MultiChoiceModeListener,
        AdapterView.OnItemClickListener, ReloadListener {


    /**
     * Created in onCreate from the application context and read by buildSortOrder and
     * queryDirectories for the folder sort order.
     */
    public static PrefsHelper settings;
    /**
     * directories is the list the grid shows, and grid positions index straight into it in
     * onItemClick, confirmDelete and renameSelected, so it must match the adapter's contents.
     */
    public static List<AlbumItem> directories, pendingDirectories;
    /**
     * Selects the media source in queryDirectories: 0 lists image folders and 1 lists video
     * folders. It is static, so the choice survives a new activity instance and onCreate restores
     * the matching button images from it.
     */
    public static int mediaType = 0;

    /**
     * Set in onCreateActionMode so renameFolder can close the selection bar after a successful
     * rename.
     */
    private static ActionMode actionMode;
    static DirectoryAdapter directoryAdapter;
    /**
     * Flags computed once in onCreate from the starting intent. onItemClick forwards them to
     * MediaActivity, and onActivityResult uses them to decide how to build the returned intent.
     */
    private static boolean pickImage, pickVideo, getImage, getVideo, getAny,
            setWallpaper, externalIntent;

    /**
     * True between confirming a delete and deleteMarkedFolders running. It lets onTouch know that
     * the first touch must commit the pending deletion.
     */
    private static boolean deletePending;
    /**
     * Folder paths marked for deletion. queryDirectories skips them, so the grid hides them before
     * deleteMarkedFolders removes them from disk.
     */
    private static List<String> excludedPaths;
    /**
     * Running count of checked grid items, kept in step by onItemCheckedStateChanged and reset by
     * onDestroyActionMode.
     */
    private static int selectedCount;
    private static Snackbar deleteSnackbar;
    /**
     * Result of the latest query in refreshDirectories, compared against directories to decide
     * whether to rebuild the adapter.
     */
    static List<AlbumItem> scannedDirectories;
    /**
     * Parent directories used by the new-folder and new-album dialogs. coverFile holds the PNG
     * written into a new album.
     */
    File newDirRoot, coverFile, albumRoot;


    public static File currentFile;
    public static String currentDirPath;
    public static String selectedDirPath;
    public static String selectedThumbnail;
    static String newDirName, newDirPath;
    static String albumName, albumPath;
    GridView directoriesGrid;
    SwipeRefreshLayout refreshLayout;
    ImageView photoButton, videoButton;
    FloatingActionButton moreFab;
    Intent mediaIntent;
    Toolbar toolbar;
    Dialog moreDialog;
    LinearLayout buttonLayout;
    Uri mediaUri = null;
    /**
     * Scroll and selection state of the grid, saved in onPause and restored in onResume. It is
     * static, so it also carries over to a new instance.
     */
    private static Parcelable gridState;
    public final int placeholder = 0;
    /**
     * Number of folders checked for deletion, counted by confirmDelete and used for the plural
     * message in showFoldersDeleted.
     */
    int deleteCount = 0;


    /**
     * Re-queries before updating the adapter, so the folders already added to excludedPaths drop
     * out of the grid. The indefinite snackbar stays up until deleteMarkedFolders dismisses it.
     * For example, a count of 2 picks the plural form of folders_deleted with 2 as its argument.
     */
    private void showFoldersDeleted(int count) {
        directories = queryDirectories();
        String message = getResources().getQuantityString(R.plurals.folders_deleted, count, count);
        deleteSnackbar = Snackbar.make((CoordinatorLayout)
                findViewById(R.id.coordinator_layout), message, Snackbar.LENGTH_INDEFINITE);
        deleteSnackbar.show();
        deletePending = true;
        refreshAdapter();
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the bytes actually read. A
     * short last chunk of 300 bytes writes just 300. It does not close either stream; the callers
     * close them in their finally blocks.
     */
    private void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Called from the media scan callback for each scanned path, but acts only when the path is a
     * directory. The list is queried here, off the UI thread, and only the swap and redraw are
     * posted to the UI thread.
     */
    private void onAlbumCreated(String scannedFile){
        try {
            File scannedDirectory = new File(scannedFile);
            if (scannedDirectory.isDirectory()) {
                final List<AlbumItem> scannedList = queryDirectories();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Swapped on the UI thread, which reads the list by position.
                        directories = scannedList;
                        refreshAdapter();
                        directoriesGrid.requestLayout();
                    }

                });

                // scanAlbumDirectory puts the folder path into the scan list twice, so two
                // directory callbacks arrive. The first sets newAlbumScan to 1 and the second
                // resets it to 0 and opens AlbumActivity, so the album screen opens once per new
                // album. A subdirectory inside the folder would add another directory callback and
                // shift this toggle.
                if(IntConstants.newAlbumScan == 0){
                    IntConstants.newAlbumScan = 1;
                }else {
                    IntConstants.newAlbumScan = 0;
                    startActivity(new Intent(this,AlbumActivity.class));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private boolean isPickIntent(Intent intent) {
        return isPickAction(intent) && (isExternalImageUri(intent) || isImageMimeIntent(intent));
    }

    /**
     * Same flow as onAlbumCreated, but here the toggle runs inside the UI-thread runnable and the
     * second directory callback shows a toast instead of opening a screen.
     */
    private void onFolderCreated(String scannedFile){
        try {
            File scannedDirectory = new File(scannedFile);
            if (scannedDirectory.isDirectory()) {
                final List<AlbumItem> scannedList = queryDirectories();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Swapped on the UI thread, which reads the list by position.
                        directories = scannedList;
                        refreshAdapter();
                        directoriesGrid.requestLayout();

                        // scanNewFolder lists the new folder's path twice, so the first directory
                        // callback only arms the flag and the second shows "Folder Created", once
                        // per folder.
                        if(IntConstants.newFolderScan == 0){
                            IntConstants.newFolderScan = 1;
                        }else {
                            IntConstants.newFolderScan = 0;
                            Toast.makeText(getApplicationContext(),"Folder Created",Toast.LENGTH_SHORT).show();

                        }
                    }
                });
            }
        }catch (Exception e){

        }
    }

    /**
     * Video counterpart of isPickIntent: ACTION_PICK with the external video URI or a video MIME
     * type.
     */
    private boolean isPickVideoIntent(Intent intent) {
        return isPickAction(intent) && (isExternalVideoUri(intent) || isVideoMimeIntent(intent));
    }

    /**
     *
     * @param folderPath folder path to be renamed
     */
    private void renameFolder(final String folderPath){
        // Opens a dialog prefilled with the folder's current name, with the parent path shown as a
        // fixed prefix. Any exception while building the dialog is swallowed, so nothing appears.
        try {
            final File folder = new File(folderPath);
            View view = getLayoutInflater().inflate(R.layout.rename_directory, null);
            final EditText nameInput = (EditText) view.findViewById(R.id.directory_name);
            nameInput.setText(folder.getName()); // old name

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.rename_folder));
            builder.setView(view);

            ((TextView) view.findViewById(R.id.directory_path)).setText(folder.getParent() + "/");

            // Both buttons start with null listeners. The positive button's real listener is
            // attached after show(), because getButton returns the button only once the dialog is
            // shown, and so that a rejected name keeps the dialog open instead of dismissing it.
            builder.setPositiveButton(R.string.ok, null);
            builder.setNegativeButton(R.string.cancel, null);

            final AlertDialog dialog = builder.create();
            dialog.show();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toolbar.setVisibility(View.VISIBLE);
                    String newFolderName = nameInput.getText().toString().trim();
                    // A blank or all-space name shows a toast and returns without touching the
                    // disk, leaving the dialog open for another try.
                    if (newFolderName.isEmpty()) {
                        AppUtils.showToast(getApplicationContext(), R.string.rename_folder_empty);
                        return;
                    }

                    List<String> scanFiles = new ArrayList<>();
                    scanFiles.add(folder.getAbsolutePath()); // current folder
                    File newFolder = new File(folder.getParent(), newFolderName);
                    // renameTo returns false instead of throwing, for example when the target name
                    // already exists or the move is refused, and that case goes to the error
                    // toast.
                    boolean renamed = folder.renameTo(newFolder); // rename the folder
                    if (renamed) {
                        dialog.dismiss();
                        // The selection bar is closed only after a successful rename, so a failed
                        // attempt keeps the selection in place.
                        actionMode.finish();
                        // The old folder path, each file now inside the new folder, and the new
                        // folder itself are all rescanned, so MediaStore drops the old paths and
                        // indexes the new ones.
                        for (File file : newFolder.listFiles()) { // get list of files in folder for rescan
                            scanFiles.add(file.getAbsolutePath());
                        }
                        scanFiles.add(newFolder.getAbsolutePath()); // new folder

                        // perform rescan
                        String[] scanArray = scanFiles.toArray(new String[scanFiles.size()]);
                        // Each scanned path produces one callback. onFolderRenamed ignores paths
                        // that are not directories, including the old folder path, which no longer
                        // exists.
                        MediaScannerConnection.scanFile(getApplicationContext(), scanArray, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                        try {
                                            onFolderRenamed(path);
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                    } else {
                        AppUtils.showToast(getApplicationContext(), R.string.rename_folder_error);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Null-checks both the intent and its action, so the MIME and URI helpers are reached only for
     * a real pick intent.
     */
    private boolean isPickAction(Intent intent) {
        return intent != null && intent.getAction() != null
                && intent.getAction().equals(Intent.ACTION_PICK);
    }

    /**
     * With a folder holding only files, just the new folder path is a directory, so the grid
     * reloads and the success toast shows once. An extra subdirectory would add one more reload
     * and toast.
     */
    private void onFolderRenamed(String path) {
        File file = new File(path);
        if (file.isDirectory()) {
            final List<AlbumItem> scannedList = queryDirectories();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Swapped on the UI thread, which reads the list by position.
                    directories = scannedList;
                    refreshAdapter();
                    directoriesGrid.requestLayout();
                    AppUtils.showToast(getApplicationContext(), R.string.rename_folder_ok);
                }
            });
        }
    }

    /**
     * Check for "get" intent for any media
     * @param intent Intent called at startup
     * @return true if "get" intent of any media
     */
    private boolean isGetContentIntent(Intent intent) {
        // Requires a non-null type, which lets isImageGetIntent, isVideoGetIntent and
        // isGetAnyIntent call getType() without their own null check.
        return intent != null && intent.getAction() != null
                && intent.getAction().equals(Intent.ACTION_GET_CONTENT) && intent.getType() != null;
    }

    /**
     * Resets the toggle so the first directory callback of this scan arms it and the second opens
     * AlbumActivity. albumPath must already be set by the album dialog. A missing folder makes
     * listFiles return null, and the catch ends the scan before it starts.
     */
    private void scanAlbumDirectory(){
        try {
            IntConstants.newAlbumScan = 0;
            File createdDirectory = new File(albumPath);
            List<String> scanFiles = new ArrayList<>();
            scanFiles.add(createdDirectory.getAbsolutePath()); // this folder
            for (File file : createdDirectory.listFiles()) {
                scanFiles.add(file.getAbsolutePath());
            }
            // This second entry for the same folder produces the second directory callback that
            // onAlbumCreated waits for.
            scanFiles.add(createdDirectory.getAbsolutePath());
            String[] scanArray = scanFiles.toArray(new String[scanFiles.size()]);
            MediaScannerConnection.scanFile(getApplicationContext(),
                    scanArray, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            onAlbumCreated(path);
                        }
                    });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private boolean isImageGetIntent(Intent intent) {
        return isGetContentIntent(intent) && (intent.getType().startsWith("image/")
                || intent.getType().equals("vnd.android.cursor.dir/image"));
    }

    private boolean isVideoGetIntent(Intent intent) {
        return isGetContentIntent(intent) && (intent.getType().startsWith("video/")
                || intent.getType().equals("vnd.android.cursor.dir/video"));
    }

    /**
     * Same sequence as scanAlbumDirectory for the path built in showNewFolderDialog, ending in
     * onFolderCreated.
     */
    private void scanNewFolder(){
        try {
            IntConstants.newFolderScan = 0;
            File createdDirectory = new File(newDirPath);
            List<String> scanFiles = new ArrayList<>();
            scanFiles.add(createdDirectory.getAbsolutePath()); // this folder
            for (File file : createdDirectory.listFiles()) {
                scanFiles.add(file.getAbsolutePath());
            }
            // Duplicate entry so two directory callbacks reach onFolderCreated and the second one
            // shows the toast.
            scanFiles.add(createdDirectory.getAbsolutePath());
            String[] scanArray = scanFiles.toArray(new String[scanFiles.size()]);
            MediaScannerConnection.scanFile(getApplicationContext(),
                    scanArray, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            onFolderCreated(path);
                        }
                    });

        }catch (Exception e){


        }
    }

    /**
     * Check for any "get" intent
     * @param intent Intent called at startup
     * @return true if any "get" intent
     */
    private boolean isGetAnyIntent(Intent intent) {
        return isGetContentIntent(intent) && intent.getType().equals("*/*");
    }

    /**
     * With permission the grid is reloaded at once. Otherwise the request result arrives later in
     * onRequestPermissionsResult under request code 1.
     */
    private void checkStoragePermission() {
        if (AppUtils.hasStoragePermission(getApplicationContext())) {
            try {
                refreshDirectories();
            } catch (Exception e) {
            }
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[] {
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, 1);
        }
    }

    /**
     * Check for the "set wallpaper" intent
     * @param intent Intent called at startup
     * @return true if "set wallpaper" intent
     */
    private boolean isSetWallpaperIntent(Intent intent) {
        // The wallpaper flag makes onItemClick start MediaActivity with request code 3, and
        // onActivityResult then finishes with RESULT_OK.
        return intent != null && intent.getAction() != null
                && intent.getAction().equals(Intent.ACTION_SET_WALLPAPER);
    }

    /**
     * Compares the new and old lists by their text forms, so a reload with an unchanged result
     * leaves the current adapter and scroll position alone. If the query throws, the comparison
     * uses the previous scannedDirectories value.
     */
    private void refreshDirectories() {
        try {
            scannedDirectories = queryDirectories();
        } catch (Exception e) {
        }
        // scanned is the new list
        // directories is the old list
        // compare both and if anything changed
        // perform full refresh
        if (!scannedDirectories.toString().equals(directories.toString())) {
            try {
                // A fresh adapter and all three grid listeners are installed here. onCreate starts
                // directories as an empty list, so the first non-empty query after a new instance
                // always takes this branch.
                directories = scannedDirectories;
                directoryAdapter = new DirectoryAdapter(this, directories);
                directoriesGrid.setAdapter(directoryAdapter);
                directoriesGrid.setOnItemClickListener(this);
                directoriesGrid.setMultiChoiceModeListener(this);
                directoriesGrid.setOnTouchListener(this);
            } catch (Exception e) {
            }


            }

        }



    /**
     * Compares the data URI with the external images URI. An intent without data returns false.
     */
    private boolean isExternalImageUri(Intent intent) {
        Uri data = intent.getData();
        return data != null && data.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    /**
     * Builds the folder list from the active media collection: each row's parent directory becomes
     * a folder whose count and total size grow with each further row from it. Missing files are
     * collected and handed to the media scanner at the end.
     */
    private List<AlbumItem> queryDirectories() {
        Map<String, AlbumItem> directoryMap = new LinkedHashMap<>();
        List<String> scanFiles = new ArrayList<>();
        // The loop body runs exactly once. Its end is where the cursor is closed before the list
        // is built.
        for (int i = 0; i < 1;i++){
            if (mediaType == 0){
                AppColors.imageMode = true;
                mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            }
            if (mediaType == 1){
                AppColors.imageMode = false;
                mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            }
            // The Images column constants are used for both media types, and the rows come back in
            // the order built by buildSortOrder.
            String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN};
            // Because rows are sorted, the first row seen for a folder is the one passed to the
            // AlbumItem constructor along with the folder path, and it comes first under the
            // current sort order.
            String sortOrder = buildSortOrder();

            Cursor cursor = getContentResolver().query(mediaUri, projection, null, null, sortOrder);
            if (cursor != null && cursor.moveToFirst()) {
                int pathIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                do {
                    String currentPath = cursor.getString(pathIndex);
                    File imageFile = new File(currentPath);
                    String imageParent = imageFile.getParent();
                    // These statics are overwritten for every row, so after the loop they hold the
                    // last row read, including a row whose file is missing.
                    currentDirPath = imageParent;
                    currentFile = imageFile;

                    // if current file doesn't exist
                    // schedule it for rescan during cursor close
                    if (!imageFile.exists()) {
                        // A row whose file is gone is skipped from the counts and queued for
                        // rescanning, so the scanner can update MediaStore.
                        scanFiles.add(imageFile.getAbsolutePath());
                        continue;
                    }
                    long time = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));

                    // map the album
                    // increment image count
                    if (directoryMap.containsKey(imageParent)) {
                        AlbumItem album = directoryMap.get(imageParent);
                        // Later rows from a folder already in the map only add to its count and
                        // size. For example, three files of 100, 200 and 300 bytes give a count of
                        // 3 and a size of 600.
                        album.setMediaCount(album.getMediaCount() + 1);
                        album.addSize(imageFile.length());
                    } else {
                        // only add custom directories
                        if (!excludedPaths.contains(imageParent)) {
                            // Folders waiting for deletion are never added to the map. Their rows
                            // keep landing here because the map has no entry for them, and they
                            // are skipped each time.
                            try {
                                String name = AppUtils.getFileName(imageParent);
                                AlbumItem album = new AlbumItem(imageParent, currentPath, name, 1,
                                        time, imageFile.length());
                                // The LinkedHashMap keeps first-seen order, but the
                                // Collections.sort call below decides the final order.
                                directoryMap.put(imageParent, album);
                            } catch (Exception e) {
                            }
                        }
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        // convert map to list
        List<AlbumItem> directoryList = new ArrayList<>(directoryMap.values());

        // final sorting
        AlbumItem.sortOrder = settings.getDirectorySortOrder();
        // The list sort uses the same preference value as the SQL order, passed through the static
        // AlbumItem.sortOrder that the items' comparison presumably reads.
        Collections.sort(directoryList);

        // media scanner
        String[] scanArray = scanFiles.toArray(new String[scanFiles.size()]);
        // Runs even when no files were missing, in which case the array is empty. The null
        // callback means nothing reacts when that scan finishes.
        MediaScannerConnection.scanFile(getApplicationContext(), scanArray, null, null);
        return directoryList; // final folders list

    }

    private boolean isExternalVideoUri(Intent intent) {
        Uri data = intent.getData();
        return data != null && data.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    }

    /**
     * Starts from the date-taken column. The SORT_BY_NAME bit switches it to the file path column
     * and the SORT_DESCENDING bit appends " DESC". With both bits set, the result is the path
     * column followed by " DESC".
     */
    private String buildSortOrder() {
        String orderBy = MediaStore.Images.Media.DATE_TAKEN;

        int order = settings.getDirectorySortOrder();
        // sort by path
        if ((order & PrefsHelper.SORT_BY_NAME) != 0) {
            orderBy = MediaStore.Images.Media.DATA;
        }

        // descending
        if ((order & PrefsHelper.SORT_DESCENDING) != 0) {
            orderBy += " DESC";
        }

        return orderBy;
    }

    /**
     * Null-safe MIME check used for pick intents, which may carry a data URI and no type.
     */
    private boolean isImageMimeIntent(Intent intent) {
        String mime = intent.getType();
        return mime != null && (mime.startsWith("image/")
                || mime.equals("vnd.android.cursor.dir/image"));
    }

    /**
     * Open the sort options
     */
    private void openSortDialog() {
        // Passes this activity to the sort dialog helper. Reloads after a sort change come back
        // through onReloadRequested.
        new MediaDialogHelper(this, true);
    }

    private boolean isVideoMimeIntent(Intent intent) {
        String mime = intent.getType();
        return mime != null && (mime.startsWith("video/") ||
                mime.equals("vnd.android.cursor.dir/video"));
    }

    /**
     * Delete the selected folders
     */
    private void confirmDelete() {
        // Checked folders go into excludedPaths right away. Nothing is removed from disk here: OK
        // hides them from the grid through queryDirectories, and the files are deleted later by
        // deleteMarkedFolders on the next touch or in onPause. Cancel, back or a touch outside
        // empties the list again.
        deleteCount = 0;
        // Must run while the action mode is still active. onActionItemClicked finishes the mode
        // right after this call returns, which clears the grid's checked positions.
        SparseBooleanArray checked = directoriesGrid.getCheckedItemPositions();
        for (int i = 0, l = checked.size(); i < l; i++) {
            if (checked.valueAt(i)) {
                int position = checked.keyAt(i);
                // Grid positions index into directories, which is what the current adapter shows,
                // so this is the folder the user checked.
                String name = directories.get(position).getPath();
                 excludedPaths.add(name);
                deleteCount++;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Are you sure want to delete ?");
        builder.setPositiveButton(R.string.ok, null);
        builder.setNegativeButton(R.string.cancel, null);
        // Covers the back key and touches outside the dialog. Clearing the list brings the folders
        // back at the next query.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                excludedPaths.clear();
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    toolbar.setVisibility(View.VISIBLE);
                    AppUtils.showToast(MainActivity.this, R.string.deleting);
                    // Re-queries with the folders excluded and shows the snackbar. The files are
                    // deleted later by deleteMarkedFolders.
                    showFoldersDeleted(deleteCount);
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Cancelling clears the marks so none of the checked folders is deleted.
                    excludedPaths.clear();
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Commits a pending delete for every path in excludedPaths. The paths are cleared at the end,
     * so a second call does nothing until new folders are marked.
     */
    private void deleteMarkedFolders() {
        if (excludedPaths != null && !excludedPaths.isEmpty()) {
            // cancel snackbar
            if (deleteSnackbar != null) {
                // Dismisses the indefinite snackbar left by showFoldersDeleted.
                deleteSnackbar.dismiss();
            }

            deletePending = false;
            List<String> scanFiles = new ArrayList<>();
            for (String folderPath : excludedPaths) {
                File folder = new File(folderPath);
                if (folder.exists()) {
                    try {
                        // Deletes the folder's direct children and then the folder itself. Every
                        // removed path is also queued for rescanning, so MediaStore forgets those
                        // files.
                        for (File child : folder.listFiles()) {
                            scanFiles.add(child.getAbsolutePath());
                            child.delete();
                        }
                        scanFiles.add(folder.getAbsolutePath());
                        folder.delete();
                    } catch (Exception e) {
                    }
                }
            }

            // scan files
            String[] scanArray = scanFiles.toArray(new String[scanFiles.size()]);
            // The scan list is built before clearing, so the scanner still receives every path
            // removed in this pass.
            MediaScannerConnection.scanFile(this, scanArray, null, null);

            // flush cache
            excludedPaths.clear();
        }
    }

    /**
     * Pushes the current directories into the existing adapter. When the grid has no adapter yet,
     * the exception is swallowed and nothing changes.
     */
    private void refreshAdapter() {
        try {
            ((DirectoryAdapter) directoriesGrid.getAdapter()).updateItems(directories);
        } catch (Exception e) {
        }
    }


    /**
     * Rename the selected folders
     */
    private void renameSelected(){
        // The edit action is shown only for exactly one selection, so the break after the first
        // checked position opens one rename dialog.
        try {
            SparseBooleanArray checked = directoriesGrid.getCheckedItemPositions();
            for (int i = 0, l = checked.size(); i < l; i++) {
                if (checked.valueAt(i)) {
                    int position = checked.keyAt(i);
                    String folderPath = directories.get(position).getPath();
                    renameFolder(folderPath);
                    break;
                }
            }
        }catch (Exception e){
        }
    }

    /**
     * Asks for an album name under external storage. OK creates the folder, seeds it with media,
     * then starts the scan that opens AlbumActivity. setCancelable(false) means only the two
     * buttons close the dialog.
     */
    public  void showCreateAlbumDialog(){
        try {
            LayoutInflater inflater = LayoutInflater.from(this);

            View dialogView = inflater.inflate(R.layout.album_directory, null);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            alertDialogBuilder.setView(dialogView);

            final EditText nameInput = (EditText) dialogView.findViewById(R.id.album_editText);
            albumRoot = Environment.getExternalStorageDirectory();
            TextView path = (TextView) dialogView.findViewById(R.id.album_path);
            path.setText(albumRoot + "/");
            alertDialogBuilder
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            albumRoot = Environment.getExternalStorageDirectory();
                            albumName = nameInput.getText().toString();
                            // The typed name is used as is, so a name such as "Trips/2" creates
                            // nested folders through mkdirs.
                            albumPath = albumRoot + "/" + albumName;
                            File newFile = new File(Environment.getExternalStorageDirectory(), albumName);
                            // An existing file or folder with that name only gets a toast, and
                            // nothing is written or scanned.
                            if (!newFile.exists()) {
                                newFile.mkdirs();
                                if (mediaType == 0) {
                                    // In image mode a PNG cover is written into the folder.
                                    // queryDirectories lists only folders that have MediaStore
                                    // rows, so an empty folder would not appear in the grid.
                                    Bitmap img = BitmapFactory.decodeResource(getResources(),
                                            R.drawable.znewfolder);
                                    coverFile = new File(albumPath, "znewfolder.png");
                                    try {
                                        OutputStream stream = new FileOutputStream(coverFile);
                                        img.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                        stream.flush();
                                        stream.close();
                                    } catch (IOException e) // Catch the exception
                                    {
                                        e.printStackTrace();
                                    }
                                }
                                if (mediaType == 1) {
                                    String fileList[] = null;
                                    AssetManager assetManager = getAssets();
                                    try {
                                        // Lists the top-level asset entries and copies each one
                                        // into the new folder. A copy that fails is skipped
                                        // silently, and the remaining entries are still tried.
                                        fileList = assetManager.list("");
                                    } catch (IOException e1) {
                                    }
                                    if (fileList != null) {
                                        for (String filename : fileList) {
                                            InputStream in = null;
                                            OutputStream out = null;
                                            try {
                                                in = assetManager.open(filename);
                                                out = new FileOutputStream(albumPath + "/" + filename);
                                                copyStream(in, out);
                                            } catch (IOException e) {
                                            } finally {
                                                if (in != null) {
                                                    try {
                                                        in.close();
                                                    } catch (IOException e) {
                                                        // NOOP
                                                    }
                                                }
                                                if (out != null) {
                                                    try {
                                                        out.close();
                                                    } catch (IOException e) {
                                                        // NOOP
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                Toast.makeText(getApplicationContext(), "Album Directory Created", Toast.LENGTH_SHORT).show();
                                // Starts the two-callback scan that refreshes the grid and then
                                // opens AlbumActivity.
                                scanAlbumDirectory();
                            } else {
                                Toast.makeText(MainActivity.this, "Directory is already exist", Toast.LENGTH_SHORT).show();
                            }



                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Dialog to create a new folder
     */
    public void showNewFolderDialog(){
        // Same create-and-seed flow as showCreateAlbumDialog, but it stores newDirPath and ends in
        // scanNewFolder, which shows a toast instead of opening a screen.
        try {
            LayoutInflater inflater = LayoutInflater.from(this);

            View dialogView = inflater.inflate(R.layout.new_directory, null);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            alertDialogBuilder.setView(dialogView);

            final EditText nameInput = (EditText) dialogView.findViewById(R.id.dir_editText);
            newDirRoot = Environment.getExternalStorageDirectory();
            TextView path = (TextView) dialogView.findViewById(R.id.dir_path);
            path.setText(newDirRoot + "/");
            alertDialogBuilder
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            newDirRoot = Environment.getExternalStorageDirectory();
                            newDirName = nameInput.getText().toString();
                            newDirPath = newDirRoot + "/" + newDirName;
                            File newFile = new File(Environment.getExternalStorageDirectory(), newDirName);
                            // An existing name only shows a toast, so a folder is never
                            // overwritten.
                            if (!newFile.exists()) {
                                newFile.mkdirs();
                                // Writes the cover PNG so the folder has an image row once scanned
                                // and appears in the image grid.
                                if (mediaType == 0) {
                                    Bitmap img = BitmapFactory.decodeResource(getResources(),
                                            R.drawable.znewfolder);
                                    File coverImage = new File(newDirPath, "znewfolder.png");
                                    try {
                                        OutputStream stream = new FileOutputStream(coverImage);
                                        img.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                        stream.flush();
                                        stream.close();
                                    } catch (IOException e) // Catch the exception
                                    {
                                        e.printStackTrace();
                                    }
                                }
                                if (mediaType == 1) {
                                    String fileList[] = null;
                                    AssetManager assetManager = getAssets();
                                    try {
                                        // In video mode every top-level asset entry is copied into
                                        // the folder, giving the scanner files to index for the
                                        // video grid.
                                        fileList = assetManager.list("");
                                    } catch (IOException e1) {
                                    }
                                    if (fileList != null) {
                                        for (String filename : fileList) {
                                            InputStream in = null;
                                            OutputStream out = null;
                                            try {
                                                in = assetManager.open(filename);
                                                out = new FileOutputStream(newDirPath + "/" + filename);
                                                copyStream(in, out);
                                            } catch (IOException e) {
                                            } finally {
                                                if (in != null) {
                                                    try {
                                                        in.close();
                                                    } catch (IOException e) {
                                                        // NOOP
                                                    }
                                                }
                                                if (out != null) {
                                                    try {
                                                        out.close();
                                                    } catch (IOException e) {
                                                        // NOOP
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                try {
                                    // Scans the folder so onFolderCreated reloads the grid and
                                    // shows the created toast.
                                    scanNewFolder();
                                } catch (Exception e) {

                                }
                            } else {
                                Toast.makeText(MainActivity.this, "Directory is already exist", Toast.LENGTH_SHORT).show();
                            }



                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();

        }catch (Exception e){
            e.printStackTrace();
        }

    }




    /**
     * Called after a reload request, such as a sort change, and rebuilds the grid only if the
     * folder list changed.
     */
    @Override
    public void onReloadRequested() {
        try {
            refreshDirectories();
        } catch (Exception e) {
        }
    }

    /**
     * Handles the selection bar's actions and returns false for unknown items, so the mode leaves
     * them unhandled.
     */
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        boolean doAction = true;
        switch (item.getItemId()) {
            case R.id.cab_delete:
                try {
                    confirmDelete();
                } catch (Exception e) {
                }
                // The mode is finished right away, but confirmDelete has already read the checked
                // positions and added them to excludedPaths, so the dialog still works.
                mode.finish();
                break;
            case R.id.cab_edit:
                try {
                    renameSelected();
                } catch (Exception e) {
                }
                // Rename leaves the mode open. renameFolder closes it through actionMode only
                // after a successful rename.
                break;
            default:
                doAction = false;
        }
        return doAction;
    }

    /**
     * Handles results from the MediaActivity launched by onItemClick: code 2 returns a chosen file
     * to the caller and code 3 reports a wallpaper set. Results with other codes, such as 1 from
     * the settings screen, only reach super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == 2 && data != null) {
                    // photo picking intent
                    Intent intent = new Intent();
                    // The returned URI's path is wrapped as a file URI, so the caller receives a
                    // file URI whatever scheme MediaActivity used.
                    String path = data.getData().getPath();
                    Uri contentUri = Uri.fromFile(new File(path));
                    // Get-content callers also receive a normalized MIME type from the file name,
                    // plus read and write grants. Pick callers receive only the URI with a read
                    // grant.
                    if (getImage || getVideo || getAny) {
                        intent.setDataAndTypeAndNormalize(contentUri, AppUtils.getMimeType(path));
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } else if (pickImage || pickVideo) {
                        // pick intent
                        intent.setData(contentUri);
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    // Finishing right after setResult sends the chosen file straight back to the
                    // app that started this activity.
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (requestCode == 3) {
                    // finish with OK result for wallpaper intent
                    setResult(RESULT_OK);
                    // The wallpaper flow carries no data back, only RESULT_OK.
                    finish();
                }
            } catch (Exception e) {
            }
        }
        // Called for every result, including cancelled ones, which are otherwise ignored here.
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Sets up the toolbar, the two media buttons and the grid, and reads the starting intent's
     * flags. The folder list itself is first loaded in onResume through checkStoragePermission.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        b.a.a.a.c.with(this, new com.b.a.a_2());
        setContentView(R.layout.activity_main);
        // Must be set before any query, because buildSortOrder and queryDirectories read it.
        settings = PrefsHelper.create(getApplicationContext());
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("  "+getResources().getString(R.string.app_name));
        getSupportActionBar().setIcon(R.drawable.ab_logo);
        buttonLayout = (LinearLayout)findViewById(R.id.btn_ll);
        /* grid view */
        directoriesGrid = (GridView) findViewById(R.id.directories_grid);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.directories_holder);
        photoButton = (ImageView)findViewById(R.id.btnPhoto);
        videoButton = (ImageView)findViewById(R.id.btnVideo);

        b.a.a.a.c.with(this, new com.b.a.a_2());
        b.a.a.a.c.with(this, new com.b.a.a.a_2());

        if (b.a.a.a.c.isInitialized()) {
            com.b.a.a.a_2.getInstance().logCustom(new CustomEvent("Main Activity"));
        }

        // The highlighted button image marks the active media type, which is kept from a previous
        // instance because mediaType is static.
        if (mediaType == 0){
            videoButton.setImageResource(R.drawable.video);
            photoButton.setImageResource(R.drawable.photo1);
        }
        else {
            videoButton.setImageResource(R.drawable.video1);
            photoButton.setImageResource(R.drawable.photo);
        }

        // Switches to image folders and reloads. The clipboards in MediaActivity are cleared
        // first, so no pending copy or move carries over between media types.
        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaActivity.copyClipboard = null;
                MediaActivity.moveClipboard = null;
                mediaType = 0;
                try {
                    checkStoragePermission();
                } catch (Exception e) {
                }
                // reloadPending is consumed here, so one interstitial load happens per pending
                // flag. The video button shares this flag.
                if (AppColors.reloadPending){
                    AppColors.reloadPending = false;
                    AdHelper.loadInterstitialAd(getApplicationContext());
                }

                if (mediaType == 0){
                    videoButton.setImageResource(R.drawable.video);
                    photoButton.setImageResource(R.drawable.photo1);
                }
            }
        });
        // Video counterpart of the photo button: sets mediaType to 1, reloads, then swaps the
        // button images.
        videoButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                MediaActivity.copyClipboard = null;
                MediaActivity.moveClipboard = null;
                mediaType =1;
                try {
                    checkStoragePermission();
                } catch (Exception e) {
                }
                if (AppColors.reloadPending){
                    AppColors.reloadPending = false;
                    AdHelper.loadInterstitialAd(getApplicationContext());
                }

                if (mediaType == 1){
                    videoButton.setImageResource(R.drawable.video1);
                    photoButton.setImageResource(R.drawable.photo);
                }
            }
        });

        /* intent flags */
        Intent startIntent = getIntent();
        // Computed once here from the launch intent. A new intent delivered to a running instance
        // does not update these flags.
        pickImage = isPickIntent(startIntent);
        pickVideo = isPickVideoIntent(startIntent);
        getImage = isImageGetIntent(startIntent);
        getVideo = isVideoGetIntent(startIntent);
        getAny = isGetAnyIntent(startIntent);
        setWallpaper = isSetWallpaperIntent(startIntent);

        // use single check
        externalIntent = pickImage || pickVideo || getImage || getVideo
                || getAny || setWallpaper;

        // exclusions pending delete
        excludedPaths = new ArrayList<>();
        /* refresh listener */
        refreshLayout.setOnRefreshListener(this);
        // initialization
         directories = new ArrayList<>();
        // directories was reset just above, so the first refreshDirectories in onResume sees a
        // changed list and installs a new adapter. Folders marked for deletion by an earlier
        // instance are dropped with the new excludedPaths list.
        pendingDirectories = new ArrayList<>();

        moreFab = (FloatingActionButton) findViewById(R.id.fab_more);
        moreFab.setBackgroundTintList(ColorStateList.valueOf(AppColors.themeColor));
        moreFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the activity's managed dialogs, so onCreateDialog builds the dialog only
                // the first time and later clicks show the same instance.
                showDialog(0);
            }
        }
        );

    }

    /**
     * The mode is stored in the static actionMode so renameFolder can finish it later.
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.directories_cab, menu);
        actionMode = mode;
        return true;
    }

    /**
     * Builds the more-apps dialog for id 0 and returns null for any other id. Its views are stored
     * in static AppColors fields, so MoreAppsManager.refresh and other code outside this class can
     * reach them.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0: {
                LayoutInflater inflater = (LayoutInflater) getApplication().getSystemService(LAYOUT_INFLATER_SERVICE);
                View mView = inflater.inflate(R.layout.moreapp_dailog, (ViewGroup) findViewById(R.id.ll_root));
                // A two-column grid with a fixed size. The progress bar starts visible while
                // MoreAppsManager.refresh runs.
                AppColors.moreRecycler = (RecyclerView) mView.findViewById(R.id.recycler_more);
                AppColors.moreRecycler.setHasFixedSize(true);
                AppColors.moreRecycler.setLayoutManager(new GridLayoutManager(this, 2));
                AppColors.moreProgress = (ProgressBar) mView.findViewById(R.id.pb);
                AppColors.moreProgress.setVisibility(View.VISIBLE);
                MoreAppsManager.refresh(getApplicationContext());
                AppColors.moreImage = (ImageView) mView.findViewById(R.id.main_img);
                try {
                    AppColors.moreImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Without a network the click only shows a toast. With one, the URL of
                            // the first item in MoreAppsManager.items is opened, provided that
                            // list is not null.
                            if (AdHelper.isNetworkConnected(getApplicationContext())) {
                                if (MoreAppsManager.items != null) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MoreAppsManager.items.get(0).getUrl())));
                                }

                            } else {
                                Toast.makeText(getApplicationContext(), "Please, Check your internet connection", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (Exception e) {
                }

                ((ImageView) mView.findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        moreDialog.dismiss();
                    }
                });
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(mView);
                moreDialog = builder.create();
                // Not cancelable, so only the close button dismisses it.
                moreDialog.setCancelable(false);

                break;
            }
            default:
                moreDialog = null;
                break;
        }
        return moreDialog;
    }

    /**
     * Returning false while serving an external intent hides the whole options menu, so folder
     * creation, sorting and settings are not offered during a pick.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            if (externalIntent) {
                return false;
            }
            getMenuInflater().inflate(R.menu.menu_main, menu);
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Marks the first run as done whenever the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // not first time run
        PrefsHelper.create(getApplicationContext()).setFirstRun(false);
    }

    /**
     * Shows the toolbar again and resets the counter, since the grid clears every checked item
     * when the mode ends.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        toolbar.setVisibility(View.VISIBLE);
        selectedCount = 0;
    }

    /**
     * Keeps selectedCount in step with the checks. For example, checking two items and unchecking
     * one leaves 1, and invalidate makes onPrepareActionMode show the edit action again.
     */
    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        toolbar.setVisibility(View.GONE);
        if (checked){
            selectedCount++;
        } else {
            selectedCount--;
        }
        if (selectedCount > 0) {
            mode.setTitle(String.valueOf(selectedCount));
        }
        mode.invalidate();
    }

    /**
     * Opens the clicked folder in MediaActivity. If reading the folder fails, mediaIntent keeps
     * its previous value, which is still used below.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            mediaIntent = new Intent(this, MediaActivity.class);
            mediaIntent.putExtra("directory", directories.get(position).getPath());
            selectedDirPath = directories.get(position).getPath();
            selectedThumbnail = directories.get(position).getThumbnail();
        } catch (Exception ex) {
        }
        // A wallpaper launch starts MediaActivity with code 3. Every other launch, normal or
        // pick/get, uses code 2 and passes the flags, so MediaActivity knows whether to return a
        // file.
        if (setWallpaper) {
            mediaIntent.putExtra("set_wallpaper_intent", true);
            startActivityForResult(mediaIntent, 3);
        } else {
            mediaIntent.putExtra("get_image_intent", pickImage || getImage);
            mediaIntent.putExtra("get_video_intent", pickVideo || getVideo);
            mediaIntent.putExtra("get_any_intent", getAny);
            startActivityForResult(mediaIntent, 2);
        }
    }

    /**
     * Dispatches the toolbar menu. Each action swallows its own exceptions, so a failure only
     * means nothing happens.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handledClick = true;
        switch (item.getItemId()) {
            case R.id.newdir:
                try {
                    showNewFolderDialog();
                } catch (Exception e) {
                }
                break;
            case R.id.settings:
                try {
                    startActivity(new Intent(getApplicationContext(),SettingsActivity.class));
                } catch (Exception e) {
                }
                break;
            case R.id.newalbum:
                // New albums are offered only in image mode. In video mode a toast explains that
                // albums are for images only.
                if (mediaType == 0){
                    try {
                        showCreateAlbumDialog();
                    } catch (Exception e) {
                    }
                }
                else Toast.makeText(getApplicationContext(),"Album is only for Images",Toast.LENGTH_SHORT).show();
                break;
            case R.id.sort:
                try {
                    openSortDialog();
                } catch (Exception ignored) {
                }
                break;
            case R.id.camera:
                try {
                    // Starts a still-image camera app. If none is installed, the exception is
                    // swallowed.
                    Intent cameraIntent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                    startActivity(cameraIntent);
                } catch (Exception e) {
                }
                break;
            default:
                handledClick = super.onOptionsItemSelected(item);
        }
        return handledClick;
    }

    /**
     * Commits any pending folder deletion before leaving, then saves the grid state for onResume.
     * The deletion runs first, so it completes even if the user never touches the grid again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            deleteMarkedFolders();
        } catch (Exception e) {
        }

        // used to restore current grid state
        if (directoriesGrid != null) {
            gridState = directoriesGrid.onSaveInstanceState();
        }
    }

    /**
     * Runs after each mode.invalidate. Rename needs exactly one folder, so it is hidden for zero
     * or several selections.
     */
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        menu.findItem(R.id.cab_edit).setVisible(selectedCount == 1);
        return true;
    }

    /**
     * Reloads from MediaStore and always stops the spinner, even when the reload fails.
     */
    @Override
    public void onRefresh() {
        try {
            refreshDirectories();
        } catch (Exception e) {
        }
        refreshLayout.setRefreshing(false);
    }

    /**
     * Handles the permission request sent with code 1 by checkStoragePermission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // Only the first result, READ_EXTERNAL_STORAGE, is checked. An empty array, which
            // Android returns for a cancelled request, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // refresh directories after permission allowed
                try {
                    refreshDirectories();
                } catch (Exception e) {
                }
            } else {
                // open the app settings screen
                AppUtils.showToast(getApplicationContext(), R.string.no_permissions);
                // On denial the app's system details screen is opened. When the user returns,
                // onResume checks the permission again.
                Intent appSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                appSettings.setData(Uri.fromParts("package", getPackageName(), null));
                startActivityForResult(appSettings, 1);
            }
        }
    }

    /**
     * Re-reads the theme color on each resume, so a change made in SettingsActivity appears on
     * return. It then reloads folders, which requires the storage permission, and restores the
     * saved grid position.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppColors.themeColor = AppColors.loadColor(getApplicationContext(), "FColor");
        toolbar.setBackgroundColor(AppColors.themeColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(AppColors.themeColor);
        }
        buttonLayout.setBackgroundColor(AppColors.themeColor);
        moreFab.setBackgroundTintList(ColorStateList.valueOf(AppColors.themeColor));
        try {
            checkStoragePermission();
        } catch (Exception e) {
        }

        // Restores the state saved in onPause after the permission check, which may already have
        // replaced the adapter.
        if (gridState != null && directoriesGrid != null) {
            directoriesGrid.onRestoreInstanceState(gridState);
        }
    }

    /**
     * Returning false lets the grid handle the touch normally. The first touch after confirming a
     * delete commits it and dismisses the snackbar.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (deletePending) {
            deleteMarkedFolders();
        }
        return false;
    }
}
