/*
 * Shows a grid of folders that hold images or videos on external storage, so the user can open one
 * in AlbumMediaActivity. onCreate builds the views, starts the grid on MainActivity.directories
 * and reads the launch intent. onResume and a pull-to-refresh then call loadDirectories, which
 * runs queryDirectories and puts a new adapter on the grid only when the result differs from the
 * static directories list. queryDirectories picks images or videos by MainActivity.mediaType,
 * groups the query rows by parent folder, sorts the groups and hands paths of files that no longer
 * exist to the media scanner. Much of the state is static, so it outlives this instance.
 */
package com.android.gallery.activities;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.android.gallery.AppColors;
import com.android.gallery.AppUtils;
import com.android.gallery.PrefsHelper;
import com.android.gallery.adapters.DirectoryAdapter;
import com.android.gallery.models.AlbumItem;
import com.sevenstar.gallary2017.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AlbumActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    /**
     * The list loadDirectories last put on the grid. onCreate resets it to an empty list, and
     * loadDirectories compares new results against it by their toString text.
     */
    static List<AlbumItem> directories;
    /**
     * When non-null, onResume restores this saved grid state after reloading the folders.
     */
    static Parcelable listState;
    /**
     * Set in onCreate from the launch intent by isPickIntent and isImageRequest.
     */
    static boolean pickRequest;
    static boolean imageRequest;
    /**
     * Created in onCreate. buildSortOrder and queryDirectories read it, so a query run before
     * onCreate would meet null.
     */
    static PrefsHelper sortSettings;
    public static List<String> selectedPaths;
    public static List<String> selectedNames;

    /**
     * Path of the folder last tapped in onItemClick, also sent to AlbumMediaActivity as the
     * "directory" extra.
     */
    public static String lastDirectoryPath;
    DirectoryAdapter directoryAdapter;
    GridView albumGrid;
    SwipeRefreshLayout refreshLayout;
    List<AlbumItem> directoryList = new ArrayList<>();
    DirectoryAdapter gridAdapter;
    File currentFile;
    Toolbar toolbar;

    /**
     * Chosen in queryDirectories from MainActivity.mediaType. For a value other than 0 or 1 it
     * keeps its earlier value, which is null on the first query.
     */
    Uri mediaUri = null;

    /**
     * Runs only with storage permission. An exception from the first loadDirectories call is
     * dropped and the call is made again; an exception from the second call reaches the caller,
     * and onResume also drops it.
     */
    private void reloadAlbums() {
        if (AppUtils.hasStoragePermission(getApplicationContext())) {

            try {
                loadDirectories();
            } catch (Exception ex) {
            }
            loadDirectories();

        }
    }

    private boolean isPickIntent(final Intent intent) {
        return isPickAction(intent) && (hasImageContentUri(intent) || hasImageType(intent));
    }

    private void loadDirectories() {

        try {
            // If the query throws, directoryList keeps whatever it held before, at first an empty list.
            directoryList = queryDirectories();
        } catch (Exception ex) {
        }

        // Right after onCreate, directories is empty and its text is "[]". An empty query result
        // therefore leaves the grid on the adapter made in onCreate, while any found folder swaps
        // in a new adapter.
        if (!directoryList.toString().equals(directories.toString())) {
            directories = directoryList;
            // The new adapter wraps the same list object now held in directories.
            gridAdapter = new DirectoryAdapter(AlbumActivity.this, directories);
            albumGrid.setAdapter(gridAdapter);
        }

    }

    private boolean isPickAction(Intent intent) {
        return intent != null && intent.getAction() != null && intent.getAction().equals(Intent.ACTION_PICK);
    }

    private List<AlbumItem> queryDirectories() {
        final Map<String, AlbumItem> directoryMap = new LinkedHashMap<>();

        List<String> corruptedFiles = new ArrayList<String>();

        // The loop body runs once, for i = 0.
        for (int i = 0; i < 1; i++) {

            //IMAGE
            if (MainActivity.mediaType == 0) {
                AppColors.imageMode = true;
                mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            }
            //VIDEO
            if (MainActivity.mediaType == 1) {
                AppColors.imageMode = false;
                mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            }

            // Only the file path and date taken are read. The query has no selection, so every row
            // of the chosen collection comes back, ordered as buildSortOrder says.
            final String[] projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN};
            final String sortOrder = buildSortOrder();

            final Cursor mediaCursor = getContentResolver().query(mediaUri, projection, null, null, sortOrder);

            // An empty result makes moveToFirst false, so the map stays empty and an empty list is
            // returned.
            if (mediaCursor != null && mediaCursor.moveToFirst()) {
                final int pathColumnIndex = mediaCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                do {
                    final String filePath = mediaCursor.getString(pathColumnIndex);
                    try {
                        // A null path makes the File constructor throw. In this do-while, continue
                        // jumps to moveToNext, so the row is skipped.
                        currentFile = new File(filePath);
                    } catch (Exception ex) {
                        continue;
                    }
                    final String parentDir = currentFile.getParent();
                    if (currentFile.exists()) {
                        // A folder's first file adds it to the map; later files add to its count and size.
                        if (directoryMap.containsKey(parentDir)) {
                            final AlbumItem directory = directoryMap.get(parentDir);
                            directory.setMediaCount(directory.getMediaCount() + 1);
                            directory.addSize(currentFile.length());
                        } else {
                            // Only a folder's first row sets its stored file path and date, so
                            // both follow the query order: with date taken descending, the newest
                            // file of each folder is used.
                            final long dateTaken = mediaCursor.getLong(mediaCursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
                            directoryMap.put(parentDir, new AlbumItem(parentDir, filePath,
                                    AppUtils.getFileName(parentDir), 1, dateTaken, currentFile.length()));
                        }
                    } else {
                        // Files the store lists but that are gone from disk are gathered for a
                        // rescan.
                        corruptedFiles.add(currentFile.getAbsolutePath());
                    }
                } while (mediaCursor.moveToNext());
            }
            if (mediaCursor != null) {
                mediaCursor.close();
            }

        }

        // LinkedHashMap keeps folders in first-seen order until the sort reorders them.
        final List<AlbumItem> dirs = new ArrayList<>(directoryMap.values());
        // AlbumItem.sortOrder is static and is set before the sort, which uses AlbumItem's own
        // ordering.
        AlbumItem.sortOrder = sortSettings.getDirectorySortOrder();
        Collections.sort(dirs);
        final String[] scanPaths = new String[corruptedFiles.size()];
        corruptedFiles.toArray(scanPaths);
        // The scanner receives the missing paths, possibly none, with no MIME types and no
        // callback.
        MediaScannerConnection.scanFile(getApplicationContext(), scanPaths, null, null);
        return dirs;
    }

    /**
     * isGetContentAction has already checked the type for null, so the type read here is non-null.
     */
    private boolean isImageRequest(final Intent intent) {
        return isGetContentAction(intent)
                && (intent.getType().startsWith("image/") || intent.getType().equals("vnd.android.cursor.dir/image"));
    }

    /**
     * Builds the ORDER BY text from bit flags. With no flags it is the date-taken column,
     * ascending by SQL default; with SORT_BY_NAME and SORT_DESCENDING both set it is the path
     * column followed by " DESC".
     */
    private String buildSortOrder() {
        final int sorting = sortSettings.getDirectorySortOrder();
        String sortColumn = MediaStore.Images.Media.DATE_TAKEN;
        // sorts by path instead of date taken
        if ((sorting & PrefsHelper.SORT_BY_NAME) != 0) {
            sortColumn = MediaStore.Images.Media.DATA;
        }
        // sorts in descending order
        if ((sorting & PrefsHelper.SORT_DESCENDING) != 0) {
            sortColumn = sortColumn + " DESC";
        }
        return sortColumn;
    }

    private boolean isGetContentAction(final Intent intent) {
        return intent != null && intent.getAction() != null
                && intent.getAction().equals(Intent.ACTION_GET_CONTENT) && intent.getType() != null;
    }

    private boolean hasImageContentUri(final Intent intent) {
        final Uri data = intent.getData();
        return data != null && data.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    private boolean hasImageType(final Intent intent) {
        final String type = intent.getType();
        return type != null && (type.startsWith("image/")
                || type.equals("vnd.android.cursor.dir/image"));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("  " + getResources().getString(R.string.act_album));
        getSupportActionBar().setIcon(R.drawable.ab_logo);

        albumGrid = (GridView) findViewById(R.id.album_grid);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.album_holder);

        // Set before onResume reloads the folders, since the query reads the sort order from it.
        sortSettings = PrefsHelper.create(getApplicationContext());

        // The grid shows MainActivity.directories until loadDirectories finds a different list.
        directoryAdapter = new DirectoryAdapter(AlbumActivity.this, MainActivity.directories);
        albumGrid.setAdapter(directoryAdapter);
        albumGrid.setOnItemClickListener(this);
        albumGrid.setLongClickable(false);
        refreshLayout.setOnRefreshListener(this);


        directories = new ArrayList<>();
        final Intent intent = getIntent();
        pickRequest = isPickIntent(intent);
        imageRequest = isImageRequest(intent);

        selectedPaths = new ArrayList<String>();
        selectedNames = new ArrayList<String>();

        Toast.makeText(getApplicationContext(), "Please, Choose images for " + MainActivity.albumName, Toast.LENGTH_SHORT).show();


    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View v, final int position, final long id) {

        try {
            Intent intent = new Intent(this, AlbumMediaActivity.class);
            // The position is looked up in the list the grid shows. Any exception is swallowed and
            // nothing opens.
            lastDirectoryPath = ((AlbumItem) parent.getItemAtPosition(position)).getPath();
            intent.putExtra("directory", lastDirectoryPath);
            startActivity(intent);
        } catch (Exception ex) {
        }

    }

    /**
     * Loads the folders on this thread, then stops the refresh spinner. Unlike onResume, this
     * method does not catch exceptions from the load.
     */
    @Override
    public void onRefresh() {
        loadDirectories();
        refreshLayout.setRefreshing(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The theme colour is applied on every resume, so a change made elsewhere shows on return.
        toolbar.setBackgroundColor(AppColors.themeColor);

        // setStatusBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(AppColors.themeColor);
        }

        try {
            reloadAlbums();
        } catch (Exception ex) {
        }

        // The grid state is restored after the reload, so it applies to the current adapter.
        if (listState != null && albumGrid != null) {
            albumGrid.onRestoreInstanceState(listState);
        }


    }
}
