/*
 * Shows the media files that sit directly inside one album directory in a grid, loaded from
 * MediaStore, and lets the user copy or move a selection into the album at MainActivity.albumPath.
 * Checking items in the grid's action mode runs copySelected or moveSelected, which store the
 * chosen paths in AlbumActivity's static lists and write the mode flag "album_c". The done button
 * then starts CopyAlbumTask or MoveAlbumTask, which write the bytes on a background thread and
 * then ask the media scanner to rescan the album. Scan completions reload the grid, and the second
 * directory completion shows a toast, opens MainActivity and finishes. Much of the state is static
 * and shared with MainActivity, AlbumActivity, AppColors and IntConstants, so the order of these
 * steps matters.
 */
package com.android.gallery.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.gallery.AppColors;
import com.android.gallery.AppUtils;
import com.android.gallery.IntConstants;
import com.android.gallery.PrefsHelper;
import com.android.gallery.adapters.MediaAdapter;
import com.android.gallery.dialogs.MediaDialogHelper;
import com.android.gallery.models.MediaItem;
import com.sevenstar.gallary2017.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class AlbumMediaActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, View.OnTouchListener, AbsListView.MultiChoiceModeListener,
        AdapterView.OnItemClickListener, MediaDialogHelper.ReloadListener {

    public static final String logTag = AlbumMediaActivity.class.getSimpleName();

    /**
     * Content URI picked by loadMediaItems from MainActivity.mediaType; because it is static, the
     * last choice carries over to later loads and to other instances.
     */
    public static Uri mediaUri = null;

    Toolbar toolbar;
    GridView gridView;
    SwipeRefreshLayout swipeRefresh;
    ImageView doneButton;
    RelativeLayout doneLayout;


    public static boolean imageIntent;
    public static boolean videoIntent;
    public static boolean anyIntent;
    /**
     * Number of items checked in the current action mode; it changes by one on each check change
     * and is reset to zero when the mode ends.
     */
    public static int checkedCount;

    public static String albumDirectory;
    /**
     * Static so it outlives the activity being recreated on a configuration change; onPause writes
     * it and onResume restores it.
     */
    public static Parcelable gridState;
    public static List<String> excludedPaths;
    public static boolean reloadPending;
    public static PrefsHelper settings;
    public static SharedPreferences preferences;

    /**
     * mediaItems is the list the grid shows; lastLoadedItems keeps the latest result of
     * loadMediaItems.
     */
    public static List<MediaItem> mediaItems, lastLoadedItems;

    byte[] moveBuffer;
    static int moveBytesRead;
    static InputStream moveInput;
    static OutputStream moveOutput;

    public static String moveSourcePath;
    public static String moveDestPath;
    public static String moveFileName;
    /**
     * movePaths aliases AlbumActivity.selectedNames after moveSelected; its size bounds
     * MoveAlbumTask's loop.
     */
    public static List<String> movePaths;
    public static List<String> movedPaths;


    File moveFile;
    public String moveFilePath;

    // For copy....!!
    public int copyCount = 0;
    /**
     * Counts the items picked for moving, summed over every moveSelected call.
     */
    public int moveCount = 0;

    byte[] copyBuffer;

    static int copyBytesRead;

    static InputStream copyInput;
    static OutputStream copyOutput;

    public static String copySourcePath;
    public static String copyDestPath;
    public static String copyFileName;
    public String copyFilePath;

    /**
     * Set by copySelected to the same list as AlbumActivity.selectedPaths; a null here and in
     * movePaths means nothing has been picked yet.
     */
    public static List<String> copyPaths;
    public static List<String> copiedPaths;
    static File copyFile;
    /**
     * Shared by both tasks: each one's onPreExecute creates it and its done step dismisses it.
     */
    private ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_media);

        settings = PrefsHelper.create(getApplicationContext());

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.getSupportActionBar().setTitle("  "+getResources().getString(R.string.app_name));
        this.getSupportActionBar().setIcon(R.drawable.ab_logo);

        gridView = (GridView) findViewById(R.id.album_media_grid);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.album_media_holder);
        doneButton = (ImageView) findViewById(R.id.album_btnDone);
        doneLayout = (RelativeLayout) findViewById(R.id.rl_done);

        // Holds "album_c": 0 after copySelected and 1 after moveSelected; onClick reads it to pick
        // the task.
        preferences = getSharedPreferences("aSettingPreference", MODE_PRIVATE);
        imageIntent = getIntent().getBooleanExtra("get_image_intent", false);
        videoIntent = getIntent().getBooleanExtra("get_video_intent", false);
        anyIntent = getIntent().getBooleanExtra("get_any_intent", false);

        excludedPaths = new ArrayList<String>();

        swipeRefresh.setOnRefreshListener(this);

        // Directory whose direct children loadMediaItems lists and whose name becomes the title.
        albumDirectory = getIntent().getStringExtra("directory");

        // Starts empty, so the first reloadAlbum compares the loaded list against "[]".
        mediaItems = new ArrayList<MediaItem>();

        copiedPaths = new ArrayList<String>();
        movedPaths = new ArrayList<String>();

        doneButton.setOnClickListener(this);

        // The done button appears only when the target album is the directory last opened in
        // AlbumActivity; both tasks repeat this check before writing each file.
        if(MainActivity.albumPath.equals(AlbumActivity.lastDirectoryPath)){
            doneLayout.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.VISIBLE);
        }else{
            doneLayout.setVisibility(View.GONE);
            doneButton.setVisibility(View.GONE);
        }


    }

    @Override
    public void onReloadRequested() {
        reloadAlbum();
    }


    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

        boolean handled = true;

        switch (item.getItemId()) {

            case R.id.cab_album_copy:
                this.copySelected();
                // Finishing the mode clears the selection and calls onDestroyActionMode, which
                // resets checkedCount.
                mode.finish();
                break;
            case R.id.cab_album_move:
                this.moveSelected();
                mode.finish();
                break;
            default:
                // Returning false leaves unknown items to other handlers.
                handled = false;
                break;
        }

        return handled;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.album_btnDone:
                if (copyPaths == null && movePaths == null) {
                    Toast.makeText(getApplicationContext(), "Please, Copy items for " + MainActivity.albumName, Toast.LENGTH_SHORT).show();
                } else if (preferences.getInt("album_c", 0) == 0) {
                    // An empty String array is passed, so the cast to String[] in doInBackground
                    // succeeds.
                    new CopyAlbumTask().execute(new String[0]);
                } else if (preferences.getInt("album_c", 1) == 1) {
                    new MoveAlbumTask().execute(new String[0]);
                }
                break;


            default:
                break;
        }
    }


    /**
     * Raw AsyncTask: doInBackground and onPostExecute forward, with casts, to copyInBackground and
     * onCopyDone. The loop length comes from copyPaths while the paths are read from
     * AlbumActivity.selectedPaths; copySelected makes the two the same list.
     */
    class CopyAlbumTask extends AsyncTask {

        protected String copyInBackground(String... args) {
            try {
                for (int i = 0; i < copyPaths.size(); i++) {
                    copySourcePath = AlbumActivity.selectedPaths.get(i);
                    // Takes the text after the last slash, e.g. "/sdcard/DCIM/a.jpg" gives
                    // "a.jpg"; with no slash, lastIndexOf gives -1, so the whole string is kept.
                    copyFileName = copySourcePath.substring(copySourcePath.lastIndexOf("/") + 1);

                    copyFilePath = AlbumActivity.selectedPaths.get(i);
                    copiedPaths.add(copyFilePath);
                    copyFile = new File(copiedPaths.get(i));

                    // The copy keeps its name, e.g. "a.jpg" into "/sdcard/Album" gives
                    // "/sdcard/Album/a.jpg".
                    copyDestPath = MainActivity.albumPath + "/" + copyFileName;
                    if (MainActivity.albumPath.equals(AlbumActivity.lastDirectoryPath)) {
                        // A file already in the album would be opened for reading and writing,
                        // which empties it, so it is skipped.
                        if (copyFilePath.equals(copyDestPath)) {
                            continue;
                        }
                        try {
                            copyInput = new FileInputStream(copyFilePath);
                            copyOutput = new FileOutputStream(copyDestPath);
                            // Copies in 1024-byte chunks; read returns -1 at end of file, which
                            // ends the loop.
                            copyBuffer = new byte[1024];
                            while ((copyBytesRead = copyInput.read(copyBuffer)) > 0) {
                                copyOutput.write(copyBuffer, 0, copyBytesRead);
                            }
                            copyOutput.flush();
                            copyOutput.close();
                            copyInput.close();
                        } catch (Exception e) {
                            // A file that fails to open or copy is closed and skipped, and the loop
                            // goes on with the next path.
                            try { copyInput.close(); copyOutput.close(); } catch (Exception ignored) { }
                            continue;
                        }
                    } else {
                        Toast.makeText(AlbumMediaActivity.this, "It's not album directory", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {

            }

            // The result is always null; onPostExecute passes it on unused.
            return null;
        }

        /**
         * Runs on the UI thread. copyDone set to true makes refreshAfterScan show the paste
         * message, and the rescan covers the album being viewed (the "directory" extra), not the
         * destination path.
         */
        protected void onCopyDone(String unused) {
            AppColors.copyDone = true;

            progressDialog.dismiss();
            String directory = getIntent().getStringExtra("directory");
            scanAlbumFiles(directory);


        }

        @Override
        protected Object doInBackground(Object[] params) {
            return copyInBackground((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onCopyDone((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(AlbumMediaActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();

        }
    }


    /**
     * Works like CopyAlbumTask but reads paths from AlbumActivity.selectedNames and deletes each
     * source once its copy has been written.
     */
    class MoveAlbumTask extends AsyncTask {
        protected String moveInBackground(String... params) {
            try {
                for (int i = 0; i < movePaths.size(); i++) {
                    moveSourcePath = AlbumActivity.selectedNames.get(i);
                    // Same name extraction as the copy task: the text after the last slash, or the
                    // whole path if there is none.
                    moveFileName = moveSourcePath.substring(moveSourcePath.lastIndexOf("/") + 1);

                    moveFilePath = AlbumActivity.selectedNames.get(i);
                    movedPaths.add(moveFilePath);
                    moveFile = new File(movedPaths.get(i));

                    moveDestPath = MainActivity.albumPath + "/" + moveFileName;
                    if (MainActivity.albumPath.equals(AlbumActivity.lastDirectoryPath)) {
                        // A file already in the album stays where it is; copying it onto itself
                        // would empty it before the delete.
                        if (moveFilePath.equals(moveDestPath)) {
                            continue;
                        }
                        try {
                            moveInput = new FileInputStream(moveFilePath);
                            moveOutput = new FileOutputStream(moveDestPath);
                            moveBuffer = new byte[1024];
                            while ((moveBytesRead = moveInput.read(moveBuffer)) > 0) {
                                moveOutput.write(moveBuffer, 0, moveBytesRead);
                            }
                            moveOutput.flush();
                            moveOutput.close();
                            moveInput.close();


                            // Reached only when every step above succeeded; an exception jumps to
                            // the catch and skips this delete, so a failed copy keeps its source.
                            new File(moveFilePath).delete();
                        } catch (Exception e) {
                            try { moveInput.close(); moveOutput.close(); } catch (Exception ignored) { }
                        }
                    } else {
                        Toast.makeText(AlbumMediaActivity.this, "It's not album directory", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {

            }

            return null;
        }

        protected void onMoveDone(String unused) {
            try {
                // False makes refreshAfterScan show the "moved" message instead of the paste
                // message.
                AppColors.copyDone = false;
                progressDialog.dismiss();
                String directory = getIntent().getStringExtra("directory");
                scanAlbumFiles(directory);
            }catch (Exception e){

            }

        }

        @Override
        protected Object doInBackground(Object[] params) {
            return moveInBackground((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onMoveDone((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(AlbumMediaActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Walks the tree depth first. Each directory level sends its own scan request holding the
     * paths of all its entries, subdirectory paths included.
     */
    private void scanDirectory(File folder)
    {
        String[] allFiles;
        int fileCount = 0;

        File[] files = folder.listFiles();
        allFiles = new String[files.length];

        for (File entry : folder.listFiles()) {

            allFiles[fileCount] = files[fileCount].getPath();
            fileCount++;

            if (entry.isDirectory()) {
                scanDirectory(entry);
            }
        }

        // Null MIME types let the scanner infer the type from each extension; with no callback,
        // the caller does not wait for the scan.
        MediaScannerConnection.scanFile(getApplicationContext(), allFiles, null, null);

    }



    /**
     * Asks the scanner to rescan the album and each of its entries, with refreshAfterScan as the
     * callback for every path.
     */
    private void scanAlbumFiles(String albumPath){
        try{
            // Resets the toggle so the next directory completion counts as the first of the pair.
            IntConstants.albumPasteScan = 0;
            File albumFolder = new File(albumPath);
            List<String> scanFiles = new ArrayList<String>();
            // The folder is queued here and again after its entries, giving the two directory
            // completions refreshAfterScan counts. Any entry that is itself a directory also
            // reaches that branch and moves the toggle.
            scanFiles.add(albumFolder.getAbsolutePath());
            File[] files = albumFolder.listFiles();
            for (File f : files) {
                scanFiles.add(f.getAbsolutePath());
            }
            scanFiles.add(albumFolder.getAbsolutePath());
            String[] scanList = scanFiles.toArray(new String[scanFiles.size()]);
            MediaScannerConnection.scanFile(getApplicationContext(),scanList, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                        refreshAfterScan(path);
                }
            });
        }catch (Exception e){

        }

    }

    // The album directory is scanned twice; the second completion finishes the paste/move.
    private void refreshAfterScan(final String path){
        // Completions for plain files are ignored; only directory paths trigger a reload.
        File file = new File(path);
        if (file.isDirectory())
        {
                    // Runs on the thread that delivers the scanner callback; only the swap and the
                    // adapter update move to the UI thread.
                    final List<MediaItem> scannedItems = loadMediaItems();
                    AlbumMediaActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            // Swapped on the UI thread, which reads the list by position.
                            mediaItems = scannedItems;
                            refreshAdapter();
                            gridView.requestLayout();

                            // First directory completion: it only records that one has arrived.
                            if (IntConstants.albumPasteScan == 0) {
                                IntConstants.albumPasteScan = 1;
                            } else {
                                IntConstants.albumPasteScan = 0;
                                if(AppColors.copyDone) {
                                    Toast.makeText(AlbumMediaActivity.this, "Album paste successfully", Toast.LENGTH_SHORT).show();
                                }else {
                                    Toast.makeText(AlbumMediaActivity.this, "Album moved successfully", Toast.LENGTH_SHORT).show();
                                }
                                // After the second completion the activity hands over to
                                // MainActivity and closes itself.
                                Intent mainIntent = new Intent(AlbumMediaActivity.this, MainActivity.class);
                                startActivity(mainIntent);
                                finish();

                            }

                        }
                    });

        }
    }
    /**
     * Without storage permission there is nothing to list, so the activity closes.
     */
    private void reloadOrExit() {

        if (AppUtils.hasStoragePermission(getApplicationContext())) {
            reloadAlbum();
        } else {
            finish();
        }

    }


    /**
     * Reloads from MediaStore and rebuilds the grid only when the content changed.
     */
    private void reloadAlbum() {

        List<MediaItem> loadedMedia = loadMediaItems();

        // Compares the two lists through their string forms. An equal result returns before
        // finishIfEmpty, so an album that is empty on first load ("[]" against "[]") stays open
        // with no adapter.
        if (loadedMedia.toString().equals(mediaItems.toString())) {
            return;
        } else {
            mediaItems = loadedMedia;
        }


        if (!finishIfEmpty()) {

            // A new adapter and fresh listeners are installed every time the content changes.
            MediaAdapter adapter = new MediaAdapter(AlbumMediaActivity.this, mediaItems);

            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(AlbumMediaActivity.this);
            gridView.setMultiChoiceModeListener(AlbumMediaActivity.this);
            gridView.setOnTouchListener(AlbumMediaActivity.this);

            reloadPending = false;

            AlbumMediaActivity.this.setTitle(AppUtils.getFileName(albumDirectory));

        }

    }


    private void deleteEmptyDirectory() {

        File directory = new File(albumDirectory);

        // Deletes only a directory with no entries at all; the isDirectory check comes first, so
        // listFiles is not called on a plain file.
        if (directory.isDirectory() && directory.listFiles().length == 0) {
            directory.delete();
        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
    }

    /**
     * Returns true when the list is empty, after deleting the empty album directory and finishing;
     * callers use the result to skip adapter work.
     */
    public boolean finishIfEmpty() {

        boolean finish = false;

        if (mediaItems.size() <= 0) {
            deleteEmptyDirectory();
            finish();
            finish = true;
        }

        return finish;

    }


    public void refreshAdapter() {

        // Sets a MediaAdapter when reloadAlbum found nothing to show and set none.
        if (!finishIfEmpty()) {
            MediaAdapter adapter = (MediaAdapter) gridView.getAdapter();
            if (adapter == null) {
                gridView.setAdapter(new MediaAdapter(AlbumMediaActivity.this, mediaItems));
            } else {
                // Reuses the existing adapter and hands it the new list.
                adapter.updateItems(mediaItems);
            }
        }

    }

    public void copySelected() {
        // The array can hold entries whose value is false for items that were unchecked after
        // being checked, hence the valueAt filter below.
        SparseBooleanArray checkedItems = gridView.getCheckedItemPositions();
        AlbumActivity.selectedPaths = new ArrayList<String>();

        for (int i = 0; i < checkedItems.size(); i++) {

            int position = checkedItems.keyAt(i);
            boolean checked = checkedItems.valueAt(i);

            if (checked) {
                // Grid positions index mediaItems because the adapter was built from that list in
                // the same order.
                copySourcePath = mediaItems.get(position).getPath();
                AlbumActivity.selectedPaths.add(copySourcePath);

                copyCount = copyCount + 1;
            }
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("album_c", 0);
        // commit writes synchronously, so the mode is stored before any later done click reads it.
        editor.commit();

        copyPaths = AlbumActivity.selectedPaths;
        // The toast counts the paths actually collected, not copyCount, which keeps growing across
        // calls.
        Toast.makeText(getApplicationContext(), "Copied " + AlbumActivity.selectedPaths.size() + " items", Toast.LENGTH_SHORT).show();
    }

    public void moveSelected() {
        SparseBooleanArray checkedItems = gridView.getCheckedItemPositions();
        AlbumActivity.selectedNames = new ArrayList<String>();

        for (int i = 0; i < checkedItems.size(); i++) {

            int position = checkedItems.keyAt(i);
            boolean checked = checkedItems.valueAt(i);

            if (checked) {
                moveSourcePath = mediaItems.get(position).getPath();
                AlbumActivity.selectedNames.add(moveSourcePath);

                moveCount = moveCount + 1;
            }
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("album_c", 1);
        editor.commit();

        // Unlike copySelected, this shows no toast.
        movePaths = AlbumActivity.selectedNames;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // State is kept only across a configuration change; any other pause clears it, so a fresh
        // visit starts at the top.
        if (gridView != null && isChangingConfigurations()) {
            gridState = gridView.onSaveInstanceState();
        } else {
            gridState = null;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        toolbar.setBackgroundColor(AppColors.themeColor);

        // setStatusBarColor exists only from API level 21.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            AlbumMediaActivity.this.getWindow().setStatusBarColor(AppColors.themeColor);
        }

        // Reload comes first, so the saved grid state is restored onto the current adapter.
        reloadOrExit();

        if (gridState != null && gridView != null) {
            gridView.onRestoreInstanceState(gridState);
        }

    }


    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {

        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.cab_album_media, menu);

        // Returning true lets the action mode start with the album menu.
        return true;
    }


    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False tells the framework the menu was not changed.
        return false;
    }


    @Override
    public void onDestroyActionMode(ActionMode mode) {
        checkedCount = 0;
    }


    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {

        if (checked) {
            checkedCount++;
        } else {
            checkedCount--;
        }

        // At zero the title keeps its last value.
        if (checkedCount > 0) {
            mode.setTitle(String.valueOf(checkedCount));
        }

        // Makes the framework call onPrepareActionMode again.
        mode.invalidate();

    }

    @Override
    public void onRefresh() {

        File directory = new File(albumDirectory);

        if (directory.isDirectory()) {
            // MediaScannerConnection.scanFile works asynchronously, so the reload below sees the
            // store as it was before this scan finishes.
            scanDirectory(directory);
        }

        reloadAlbum();
        swipeRefresh.setRefreshing(false);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (reloadPending) {

        }

        // Returning false leaves the touch for the grid to handle.
        return false;
    }






    /**
     * Queries MediaStore for paths under albumDirectory, keeps direct children that exist, queues
     * missing ones for a rescan, and returns the kept items sorted.
     */
    public List<MediaItem> loadMediaItems() {

        Cursor cursor;
        List<MediaItem> items = new ArrayList<MediaItem>();
        List<String> missing = new ArrayList<String>();
        String pattern;
        String select = Media.DATA + " like ? ";

        // The body runs once. The URI and the video flag come from MainActivity.mediaType: 0 for
        // images, 1 for video. Any other value keeps mediaUri from the previous load.
        for (int type = 0; type < 1; type++){
            if(MainActivity.mediaType == 0) {
                mediaUri = Media.EXTERNAL_CONTENT_URI;
                Log.e(logTag,"album_uri1 is : "+mediaUri);
            }

            if(MainActivity.mediaType == 1)
            {
                mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                Log.e(logTag,"album_uri2 is : "+mediaUri);
            }
        // The LIKE prefix also matches sibling folders and deeper files; the regex below narrows
        // the result.
        String[] selectArgs = {albumDirectory + "%"};
        String[] proj = {Media.DATA, Media.DATE_TAKEN};

        // No sort order is requested because the items are sorted afterwards.
        cursor = this.getContentResolver().query(mediaUri, proj, select, selectArgs, null);

        // Pattern.quote keeps dots and other characters in the path literal. With "/sdcard/Pics",
        // "/sdcard/Pics/a.jpg" matches, while "/sdcard/Pics/sub/b.jpg" and "/sdcard/Pics2/c.jpg"
        // do not.
        pattern = Pattern.quote(albumDirectory) + "/[^/]*";

        if (cursor != null && cursor.moveToFirst()) {

            int pathColumn = cursor.getColumnIndex(Media.DATA);

            do {

                String data = cursor.getString(pathColumn);

                if (data.matches(pattern) && !excludedPaths.contains(data)) {

                    File item = new File(data);

                    // Rows whose file is gone are not shown; their paths are rescanned below so
                    // the store can catch up.
                    if (item.exists()) {
                        long date = cursor.getLong(cursor.getColumnIndex(Media.DATE_TAKEN));

                        // The video flag follows mediaType, and the size comes from the file on
                        // disk rather than from the store.
                        items.add(new MediaItem(data, MainActivity.mediaType == 1, date, item.length()));
                    } else {
                        missing.add(item.getAbsolutePath());
                    }

                }

            } while (cursor.moveToNext());

        }
        if (cursor != null) {
            cursor.close();
        }

    }

        // The current sort setting is copied onto MediaItem before Collections.sort applies
        // MediaItem's natural order.
        MediaItem.sortOrder = settings.getSortOrder();
        Collections.sort(items);

        String[] scanList = missing.toArray(new String[missing.size()]);
        // Sends the paths of files that no longer exist to the scanner, with no callback; the list
        // may be empty.
        MediaScannerConnection.scanFile(getApplicationContext(), scanList, null, null);

        lastLoadedItems = items;
        return items;

    }

}
