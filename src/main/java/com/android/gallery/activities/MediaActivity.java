/*
 * Shows the images or videos lying directly in one folder as a grid, read from the MediaStore and
 * refreshed through the media scanner. onCreate reads the folder and mode flags from the launching
 * intent, and onResume and swipe-refresh rebuild the list. Grid positions index the static
 * displayedItems list, and every open, share, delete, copy and cut action reads it that way.
 * Deletion has two steps: paths are queued and hidden first, then removed from disk on the next
 * grid touch, on pause, or at once when nothing is left. Copy and cut store paths in static
 * clipboards plus a preference flag. Paste runs a background task whose completion rescans the
 * folder and toasts once two directory scan callbacks have arrived.
 */
package com.android.gallery.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.gallery.AdHelper;
import com.android.gallery.AppColors;
import com.android.gallery.AppUtils;
import com.android.gallery.IntConstants;
import com.android.gallery.MoreAppsManager;
import com.android.gallery.PrefsHelper;
import com.android.gallery.adapters.MediaAdapter;
import com.android.gallery.dialogs.MediaDialogHelper;
import com.android.gallery.dialogs.MediaDialogHelper.ReloadListener;
import com.android.gallery.models.MediaItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.sevenstar.gallary2017.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The activity is itself the grid's click, multi-choice and touch listener, bound in reloadMedia.
 * It is also the swipe layout's refresh listener and the dialog helper's ReloadListener. Much of
 * its state is static, so it survives when the activity is recreated, which the saved grid state
 * relies on.
 */
public class MediaActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener, AbsListView.MultiChoiceModeListener, AdapterView.OnItemClickListener, ReloadListener
{
    private static final String TAG = MediaActivity.class.getSimpleName();
    /**
     * Current grid contents in display order; adapter positions and checked positions index
     * straight into it. It is replaced rather than edited, by reloadMedia, refreshAfterScan and
     * showDeleteResult.
     */
    private static List<MediaItem> displayedItems;
    /**
     * Folder taken from the "directory" intent extra. It is the MediaStore path prefix, the folder
     * removed when it is emptied, and the source of the title.
     */
    private static String folderPath;
    /**
     * Grid scroll state that onPause saves only during a configuration change and onResume
     * restores. It is null otherwise, so a fresh visit starts at the top.
     */
    private static Parcelable gridState;
    /**
     * True while the delete snackbar is up and queued paths are waiting; the next touch on the
     * grid commits them.
     */
    private static boolean hasPendingDeletes;
    /**
     * Running count of checked items, raised and lowered by onItemCheckedStateChanged and reset to
     * zero when the action mode ends.
     */
    private static int selectedCount;
    /**
     * Paths confirmed or awaiting confirmation for deletion. queryMedia skips them, so they leave
     * the grid before commitPendingDeletes removes the files.
     */
    private static List<String> pendingDeletes;
    private static Snackbar deleteSnackbar;
    Toolbar toolbar;
    Uri contentUri = null;
    NativeExpressAdView adView;
    GridView mediaGrid;
    SwipeRefreshLayout refreshLayout;
    /**
     * Result of the latest queryMedia call in reloadMedia. If the query throws, the earlier value
     * stays and is compared again.
     */
    List<MediaItem> freshItems;
    /**
     * Pick and wallpaper flags read from intent extras. When one is set, a tap returns a result
     * and closes the screen instead of opening the item.
     */
    static boolean pickImageMode;
    static boolean pickVideoMode;
    static boolean setWallpaperMode;
    /**
     * Path and grid position of the last tapped item, set in onItemClick before the mode checks.
     */
    public static String selectedPath;
    public static int selectedPosition;
    public static PrefsHelper settings;
    Dialog moreAppDialog;
    LinearLayout mainLayout;
    public static SharedPreferences preferences;
    static String selectedFileName;
    private ProgressDialog progressDialog;
    /**
     * Paths awaiting a copy-paste; non-null means something was copied. copySelected makes it the
     * same list as copiedPaths, and a finished paste sets it back to null.
     */
    public static List<String> copyClipboard;
    public static String copySourcePath;
    public static String copyTargetPath;
    public static String copyFileName;
    public String copyCurrentPath;
    /**
     * Every path handled by a copy-paste is appended here. The list is created in onCreate and not
     * cleared between pastes.
     */
    static List<String> copySourcePaths;
    static List<String> moveSourcePaths;
    static File copyCurrentFile;
    /**
     * Streams, buffer and byte count of the copy in progress. They are fields, so the catch block
     * can close whatever was opened.
     */
    static InputStream copyInput;
    static OutputStream copyOutput;
    byte[] copyBuffer;
    static int copyBytesRead;
    /**
     * Paths gathered by copySelected; the copy task walks it by index.
     */
    static List<String> copiedPaths = null;
    static List<String> movedPaths = null;
    int copiedCount = 0;
    int movedCount = 0;
    static boolean pickAnyMode;
    /**
     * Paths awaiting a move-paste, the same list as movedPaths once cutSelected runs. A finished
     * paste clears it together with copyClipboard.
     */
    public static List<String> moveClipboard;
    public static String moveSourcePath;
    public static String moveTargetPath;
    public static String moveFileName;
    public String moveCurrentPath;
    File moveCurrentFile;
    /**
     * Move streams and byte count, kept as fields like their copy counterparts so the catch block
     * can close them.
     */
    static InputStream moveInput;
    static OutputStream moveOutput;
    byte[] moveBuffer;
    static int moveBytesRead;
    public final int initialValue = 0;
    /**
     * Number of paths confirmDelete queued; it is passed on to the snackbar's plural message.
     */
    int deleteCount = 0;

    /**
     * Any touch on the grid while deletions wait makes them permanent. Returning false leaves the
     * event unconsumed, so the same touch still scrolls or selects.
     */
    @Override public boolean onTouch(View view, MotionEvent event)
    {
        if (MediaActivity.hasPendingDeletes)
            commitPendingDeletes();

        return false;
    }

    @Override
    public void onRefresh()
    {
        // A swipe asks the scanner to index the folder tree, then reloads from the MediaStore
        // without waiting, because scanFolder passes no callback. Entries the scanner adds later
        // show up on a later reload. Scan failures are swallowed, so the reload and the spinner
        // reset still happen.
        File dir = new File(MediaActivity.folderPath);
        if (dir.isDirectory())
        {
            try
            {
                scanFolder(dir);
            }
            catch (Exception e)
            {
            }

        }
        reloadMedia();
        refreshLayout.setRefreshing(false);
    }

    /**
     * Walks the tree depth-first, so each subfolder is scanned before its parent's paths are sent.
     * If listFiles returns null, reading its length throws and the catch leaves the array empty.
     * An empty scan request is still made in that case.
     */
    private void scanFolder(File dir)
    {
        // Each level keeps its own array, so a subfolder's scan leaves its parent's paths alone.
        String[] scannedPaths = {};
        try
        {
            File list[] = dir.listFiles();
            scannedPaths = new String[list.length];
            int cnt = dir.listFiles().length;
            for (int j = 0; j < cnt; j++)
            {
                scannedPaths[j] = list[j].getPath();
                if (list[j].isDirectory())
                {
                    scanFolder(list[j]);
                }
            }
        }
        catch (Exception e)
        {
        }

        // One scan request per directory level, holding that level's files and subfolder paths.
        MediaScannerConnection.scanFile(getApplicationContext(), scannedPaths, null, null);
    }

    private void rescanDirectory(final String selectedDirPath)
    {
        // Reset so that refreshAfterScan pairs this paste's two directory callbacks from the
        // start, whatever an earlier paste left behind.
        IntConstants.folderPasteScan =0;
        File file = new File(selectedDirPath);
        List<String> paths = new ArrayList<>();
        // The folder itself is queued both first and last. These are the two directory
        // callbacks refreshAfterScan counts. A child that is a directory also reaches that branch.
        paths.add(file.getAbsolutePath());
        for (File f : file.listFiles())
            paths.add(f.getAbsolutePath());

        paths.add(file.getAbsolutePath());
        String[] pathsArray = paths.toArray(new String[paths.size()]);

        // The scanner invokes the callback once per scanned path, off the UI thread;
        // refreshAfterScan acts only on directory paths.
        MediaScannerConnection.scanFile(getApplicationContext(), pathsArray, null, new MediaScannerConnection.OnScanCompletedListener()
        {
            @Override
            public void onScanCompleted( final String path, Uri uri)
            {
                refreshAfterScan(path);
            }
        });
    }

    /**
     * Builds one multi-send intent with a file Uri for every selected item and lets the user
     * choose the target app through the chooser. Only shareSelected calls it, and only for two or
     * more items.
     */
    private void shareMedia(List<MediaItem> selectedMedia)
    {
        String title = getResources().getString(R.string.share_via);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("image/* video/*");

        ArrayList<Uri> files = new ArrayList<>(selectedMedia.size());
        Iterator<MediaItem> iterator = selectedMedia.iterator();

        while (iterator.hasNext())
        {
            MediaItem medium = iterator.next();
            files.add(Uri.fromFile(new File(medium.getPath())));
        }

        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        startActivity(Intent.createChooser(shareIntent, title));
    }

    /**
     * Handles one scan callback. File paths do nothing; only a directory path reloads the list, so
     * a paste refresh is driven by the folder entries that rescanDirectory queues.
     */
    private void refreshAfterScan(final String filePath)
    {
        File file = new File(filePath);
        if (file.isDirectory())
        {
            // Queries on the scan callback's thread; the new list, the adapter update and the toast
            // are handed to the UI thread, which reads the list by position.
            final List<MediaItem> scannedItems = queryMedia();
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    displayedItems = scannedItems;
                    updateAdapter();
                    mediaGrid.requestLayout();

                    // the scan callback fires twice per paste; report only on the second one
                    if (IntConstants.folderPasteScan == 0)
                    {
                        IntConstants.folderPasteScan = 1;
                    }
                    else
                    {
                        IntConstants.folderPasteScan = 0;
                        // The copy task sets isPasteOperation true and the move task sets it
                        // false, just before each rescans; the flag picks the toast wording. Both
                        // branches clear the two clipboards, so another paste needs a new copy or
                        // cut.
                        if (AppColors.isPasteOperation)
                        {
                            copyClipboard = null;
                            moveClipboard = null;
                            Toast.makeText(MediaActivity.this, "File paste successfully", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            copyClipboard = null;
                            moveClipboard = null;
                            Toast.makeText(MediaActivity.this, "File moved successfully", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    /**
     * With storage permission the list reloads; without it the activity finishes. Errors from the
     * reload are swallowed, so onResume carries on.
     */
    private void reloadOrExit()
    {
        if (AppUtils.hasStoragePermission(getApplicationContext()))
        {
            try
            {
                reloadMedia();
            }
            catch (Exception e)
            {
            }
        }
        else
        {
            finish();
        }
    }

    /**
     * Rebuilds the grid only when the string form of the fresh list differs from the displayed
     * one, so an unchanged folder keeps its adapter. A change installs a new adapter, rebinds this
     * activity's listeners, drops the pending-delete flag and retitles with the folder name. An
     * empty result closes the screen instead.
     */
    private void reloadMedia()
    {
        try
        {
            freshItems = queryMedia();
        }
        catch (Exception e)
        {
        }

        if (!freshItems.toString().equals(displayedItems.toString()))
        {
            displayedItems = freshItems;
            if (!finishIfEmpty())
            {
                MediaAdapter adapter = new MediaAdapter(this, displayedItems);
                mediaGrid.setAdapter(adapter);
                mediaGrid.setOnItemClickListener(this);
                mediaGrid.setMultiChoiceModeListener(this);
                mediaGrid.setOnTouchListener(this);
                // The flag drops even if pendingDeletes still holds paths. A grid touch then no
                // longer commits them, but onPause still does, because it checks the list rather
                // than the flag.
                hasPendingDeletes = false;
                setTitle(AppUtils.getFileName(folderPath));
            }
        }
    }

    /**
     * Creating the helper is the whole action. The activity implements the helper's
     * ReloadListener, whose onReloadRequested rebuilds the grid through reloadMedia.
     */
    private void showSortDialog()
    {
        new MediaDialogHelper(this, false);
    }

    /**
     * listFiles counts every entry, media or not. The folder is therefore deleted only when it
     * holds nothing at all; otherwise it stays.
     */
    private void deleteIfEmpty()
    {
        File file = new File(folderPath);
        if (file.isDirectory() && file.listFiles().length == 0)
            file.delete();
    }

    /**
     * Called from the copy and move tasks' background threads, where a toast can't be shown.
     */
    private void showFilesExistToast()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Toast.makeText(MediaActivity.this, "Files are already exist", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reads rows from the image or video table, chosen by MainActivity.mediaType. It keeps only
     * files that lie directly in folderPath, still exist on disk and are not queued for deletion.
     * Rows whose file is gone are collected and handed to the scanner, and the kept items are
     * sorted by the saved sort order.
     */
    private List<MediaItem> queryMedia()
    {
        List<MediaItem> items = new ArrayList<>();
        List<String> deleted = new ArrayList<>();
        // The body runs exactly once; the video flag follows MainActivity.mediaType.
        for (int type = 0; type < 1; type++)
        {
            // A mediaType other than 0 or 1 leaves contentUri as the last query set it, or null on
            // the first query.
            if (MainActivity.mediaType == 0)
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

            if (MainActivity.mediaType == 1)
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

            // The LIKE prefix is broad. For folder /sdcard/Pics it returns /sdcard/Pics/a.jpg, but
            // also /sdcard/Pics/sub/b.jpg and /sdcard/Pics2/c.jpg.
            String selection = "_data like ? ";
            // The quoted folder followed by one slash and no further slash keeps only
            // /sdcard/Pics/a.jpg from that example. Quoting also stops regex characters in the
            // folder name from acting as syntax.
            String pattern = Pattern.quote(folderPath) + "/[^/]*";
            String[] selectionArgs = {folderPath + "%"};
            String[] projection = {"_data", "datetaken"};
            Cursor cursor = getContentResolver().query(contentUri, projection, selection, selectionArgs, null);
            // moveToFirst returns false on an empty result, so the do-while body never runs on a
            // cursor with no rows.
            if (cursor != null && cursor.moveToFirst())
            {
                int dataColumn = cursor.getColumnIndex("_data");
                do
                {
                    String path = cursor.getString(dataColumn);
                    if (path.matches(pattern) && !pendingDeletes.contains(path))
                    {
                        File file = new File(path);
                        // Index rows can outlive their files; those paths are collected instead of
                        // being shown.
                        if (file.exists())
                        {
                            long dateTaken = cursor.getLong(cursor.getColumnIndex("datetaken"));
                            // The video flag comes from the query type and the size from the file
                            // on disk, not from the row.
                            items.add(new MediaItem(path, MainActivity.mediaType == 1, dateTaken, file.length()));
                        }
                        else
                        {
                            deleted.add(file.getAbsolutePath());
                        }
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null)
                cursor.close();
        }

        // The saved sort order is stored on MediaItem before sorting. A failing sort is swallowed
        // and leaves the query order.
        MediaItem.sortOrder = MediaActivity.settings.getSortOrder();

        try
        {
            Collections.sort(items);
        }
        catch (Exception e)
        {
        }

        String[] deletedArray = deleted.toArray(new String[deleted.size()]);
        // Paths of missing files go to the scanner with no callback; when none are missing, the
        // request is empty.
        MediaScannerConnection.scanFile(getApplicationContext(), deletedArray, null, null);
        return items;
    }

    /**
     * Returns true and closes the screen when nothing is displayed, first removing the folder if
     * it holds no entries. Callers skip adapter work when it returns true.
     */
    private boolean finishIfEmpty()
    {
        boolean empty = displayedItems.size() <= 0;
        if (empty)
        {
            deleteIfEmpty();
            finish();
        }
        return empty;
    }

    /**
     * One item goes to AppUtils.shareMedia and more go to the multi-send path. With nothing
     * selected, get(0) throws and onActionItemClicked's catch absorbs it.
     */
    private void shareSelected()
    {
        List<MediaItem> selectedMedia = getSelectedMedia();
        if (selectedMedia.size() <= 1)
        {
            AppUtils.shareMedia(selectedMedia.get(0), this);
            return;
        }

        shareMedia(selectedMedia);
    }

    /**
     * getCheckedItemPositions keeps entries with value false for positions that were checked and
     * later unchecked, hence the valueAt test. keyAt gives the grid position, which indexes
     * displayedItems.
     */
    private List<MediaItem> getSelectedMedia()
    {
        List<MediaItem> selectedMedia = new ArrayList<>();
        SparseBooleanArray checkedItems = mediaGrid.getCheckedItemPositions();
        int size = checkedItems.size();
        for (int i = 0; i < size; i++)
        {
            if (checkedItems.valueAt(i))
            {
                int position = checkedItems.keyAt(i);
                selectedMedia.add(displayedItems.get(position));
            }
        }
        return selectedMedia;
    }

    /**
     * Called after the user confirms. The re-query already hides the queued paths. If that leaves
     * nothing, the files are deleted at once. Otherwise an indefinite snackbar shows the plural
     * message, with the count passed as both quantity and format argument (3 in both for three
     * files), and deletion waits for the next grid touch or onPause.
     */
    private void showDeleteResult(int count)
    {
        displayedItems = queryMedia();
        if (displayedItems.isEmpty())
        {
            commitPendingDeletes();
        }
        else
        {
            // The snackbar is kept in a static field so commitPendingDeletes can reach it.
            MediaActivity.deleteSnackbar = Snackbar.make((CoordinatorLayout) findViewById(R.id.coordinator_layout), getResources().getQuantityString(R.plurals.files_deleted, count, count), Snackbar.LENGTH_INDEFINITE);
            MediaActivity.deleteSnackbar.show();
            hasPendingDeletes = true;
            updateAdapter();
        }
    }

    /**
     * Queues and counts every checked path before asking. OK shows a toast and hands the count to
     * showDeleteResult.
     */
    private void confirmDelete()
    {
        SparseBooleanArray checkedItems = mediaGrid.getCheckedItemPositions();
        int size = checkedItems.size();
        deleteCount = 0;
        for (int i = 0; i < size; i++)
        {
            if (checkedItems.valueAt(i))
            {
                int position = checkedItems.keyAt(i);
                String pathToDelete = displayedItems.get(position).getPath();
                // Paths are queued before the dialog appears. Cancel, back or a touch outside
                // empties the queue again.
                pendingDeletes.add(pathToDelete);
                deleteCount = deleteCount + 1;
            }
        }
        // Both buttons get null listeners here and real ones after show(), because getButton
        // returns a button only once the dialog is showing. The replacement click listeners
        // dismiss the dialog themselves.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Are you sure want to delete ?")
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, null)
                .setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface dialogInterface)
                    {
                        pendingDeletes.clear();
                    }
                });

        final AlertDialog alert = dialog.create();
        alert.show();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AppUtils.showToast(MediaActivity.this, R.string.deleting);
                showDeleteResult(deleteCount);
                alert.dismiss();
            }
        });
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                pendingDeletes.clear();
                alert.dismiss();
            }
        });
    }

    /**
     * Makes queued deletions permanent: it dismisses the snackbar, deletes each path that still
     * exists and clears the queue. It is called from a grid touch, from onPause, and from
     * showDeleteResult when nothing remains. An empty or not yet created queue returns at once.
     */
    private void commitPendingDeletes()
    {
        if (pendingDeletes == null || pendingDeletes.isEmpty())
            return;

        if (deleteSnackbar != null)
            deleteSnackbar.dismiss();

        hasPendingDeletes = false;
        for (String path : pendingDeletes)
        {
            File file = new File(path);
            if (file.exists())
                file.delete();
        }

        // The array is built before clear() below, so the scan still gets every path. After the
        // scan, the screen removes the emptied folder and closes if nothing is displayed.
        MediaScannerConnection.scanFile(this, pendingDeletes.toArray(new String[pendingDeletes.size()]), null, new MediaScannerConnection.OnScanCompletedListener()
        {
            @Override
            public void onScanCompleted(String path, Uri uri)
            {
                // Runs once per scanned path. It closes the screen only if the displayed list is
                // already empty, as when showDeleteResult has emptied it.
                if (displayedItems != null && displayedItems.isEmpty())
                    finishIfEmpty();
            }
        });

        pendingDeletes.clear();
    }

    /**
     * Pushes displayedItems into the adapter that reloadMedia installed, unless the list is empty,
     * in which case the screen closes. That adapter must already exist.
     */
    private void updateAdapter()
    {
        if (!finishIfEmpty())
        {
            MediaAdapter mediaAdapter = (MediaAdapter) mediaGrid.getAdapter();
            mediaAdapter.updateItems(displayedItems);
        }
    }

    /**
     * Copies each clipboard path into MainActivity.selectedDirPath with a byte loop on a
     * background thread, then rescans on the UI thread. A non-cancelable progress dialog covers
     * the whole run.
     */
    class CopyFilesTask extends AsyncTask<String, String, String>
    {

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The dialog is stored in the activity field shared with MoveFilesTask; onCopyFinished
            // dismisses it.
            progressDialog = new ProgressDialog(MediaActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0)
        {
            try
            {
                // The loop is bounded by copyClipboard but reads copiedPaths. copySelected makes
                // them one list, so the sizes agree.
                for (int i = 0; i < copyClipboard.size(); i++)
                {

                    copySourcePath = copiedPaths.get(i);

                    copyFileName = copySourcePath.substring(copySourcePath.lastIndexOf("/") + 1);

                    copyCurrentPath = copiedPaths.get(i);

                    copySourcePaths.add(copyCurrentPath);

                    copyCurrentFile = new File(copySourcePaths.get(i));

                    // The target keeps the source's file name: /sdcard/A/x.jpg pasted into
                    // /sdcard/B becomes /sdcard/B/x.jpg. Pasting into the source folder makes the
                    // two paths equal, and only a toast is shown.
                    copyTargetPath = MainActivity.selectedDirPath + "/" + copyFileName;

                    if (copySourcePath.equals(copyTargetPath))
                    {
                        showFilesExistToast();
                    }
                    else
                    {
                        try
                        {
                            copyInput = new FileInputStream(copyCurrentPath);

                            // FileOutputStream truncates an existing target, so a file of the same
                            // name in the target folder is overwritten.
                            copyOutput = new FileOutputStream(copyTargetPath);
                            copyBuffer = new byte[1024];
                            // read returns -1 at the end of the file, which ends the loop; each
                            // pass writes only the bytes just read.
                            while ((copyBytesRead = copyInput.read(copyBuffer)) > 0)
                            {
                                copyOutput.write(copyBuffer, 0, copyBytesRead);
                            }
                            copyOutput.flush();
                            copyOutput.close();

                            copyInput.close();
                        }
                        catch (Exception e)
                        {
                            // A failed file is abandoned after its streams are closed, and the
                            // loop moves on to the next path.
                            try { copyInput.close(); copyOutput.close(); } catch (Exception ignored) { }

                        }
                    }
                }
            }
            catch (Exception e)
            {
            }
            return null;
        }

        /**
         * Runs on the UI thread after the copy. The flag makes refreshAfterScan report a paste.
         * The rescan targets the folder this screen was opened with, read again from the intent.
         */
        protected void onCopyFinished(String result)
        {
            AppColors.isPasteOperation = true;
            progressDialog.dismiss();

            String selectedFolder = getIntent().getStringExtra("directory");

            rescanDirectory(selectedFolder);
        }

        @Override
        protected void onPostExecute(String result)
        {
            onCopyFinished(result);
        }
    }

    /**
     * Works like the copy task, except that each source is deleted once its copy has been written
     * and both streams are closed.
     */
    class MoveFilesTask extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MediaActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0)
        {
            try
            {
                // Bounded by moveClipboard but reads movedPaths; cutSelected makes them one list.
                for (int i = 0; i < moveClipboard.size(); i++)
                {

                    moveSourcePath = movedPaths.get(i);

                    moveFileName = moveSourcePath.substring(moveSourcePath.lastIndexOf("/") + 1);

                    moveCurrentPath = movedPaths.get(i);

                    moveSourcePaths.add(moveCurrentPath);

                    moveCurrentFile = new File(moveSourcePaths.get(i));

                    moveTargetPath = MainActivity.selectedDirPath + "/" + moveFileName;

                    if (moveSourcePath.equals(moveTargetPath))
                    {
                        showFilesExistToast();
                    }
                    else
                    {
                        try
                        {
                            moveInput = new FileInputStream(moveCurrentPath);
                            moveOutput = new FileOutputStream(moveTargetPath);
                            moveBuffer = new byte[1024];
                            while ((moveBytesRead = moveInput.read(moveBuffer)) > 0)
                            {
                                moveOutput.write(moveBuffer, 0, moveBytesRead);
                            }
                            moveOutput.flush();
                            moveOutput.close();
                            moveInput.close();

                            // Reached only when every read, write and close succeeded, so a failed
                            // copy leaves the source in place.
                            new File(moveCurrentPath).delete();
                        }
                        catch (Exception e)
                        {
                            try { moveInput.close(); moveOutput.close(); } catch (Exception ignored) { }
                        }

                    }
                }
            }
            catch (Exception e)
            {
            }
            return null;
        }

        /**
         * The flag is set false so that refreshAfterScan's toast reports a move.
         */
        protected void onMoveFinished(String result)
        {
            AppColors.isPasteOperation = false;
            progressDialog.dismiss();

            String selectedFolder = getIntent().getStringExtra("directory");

            rescanDirectory(selectedFolder);
        }

        @Override
        protected void onPostExecute(String result)
        {
            onMoveFinished(result);
        }
    }

    /**
     * Gathers the checked paths and writes url_c as 0; the paste menu reads it to choose the copy
     * task over the move task. moveClipboard is left as it is.
     */
    public void copySelected()
    {
        SparseBooleanArray checkedItems = mediaGrid.getCheckedItemPositions();
        int size = checkedItems.size();
        copiedPaths = new ArrayList<>();
        for (int i = 0; i < size; i++)
        {
            if (checkedItems.valueAt(i))
            {
                int position = checkedItems.keyAt(i);
                copySourcePath = displayedItems.get(position).getPath();
                copiedPaths.add(copySourcePath);
                copiedCount = copiedCount + 1;
            }
        }

        SharedPreferences.Editor sharedPreferencesEditor = MediaActivity.preferences.edit();
        sharedPreferencesEditor.putInt("url_c", 0);
        sharedPreferencesEditor.commit();
        // Both names now refer to copiedPaths.
        copyClipboard = copiedPaths;
        Toast.makeText(getApplicationContext(), "Copied " + copiedPaths.size() + " items", Toast.LENGTH_SHORT).show();
    }

    /**
     * Works like copySelected, but records url_c as 1, fills the move clipboard and shows no
     * toast.
     */
    public void cutSelected()
    {
        SparseBooleanArray checkedItems = mediaGrid.getCheckedItemPositions();
        int size = checkedItems.size();
        movedPaths = new ArrayList<>();
        for (int i = 0; i < size; i++)
        {
            if (checkedItems.valueAt(i))
            {
                int position = checkedItems.keyAt(i);
                moveSourcePath = MediaActivity.displayedItems.get(position).getPath();
                movedPaths.add(moveSourcePath);
                movedCount = movedCount + 1;
            }
        }

        SharedPreferences.Editor sharedPreferencesEditor = MediaActivity.preferences.edit();
        sharedPreferencesEditor.putInt("url_c", 1);
        sharedPreferencesEditor.commit();
        moveClipboard = movedPaths;
    }

    @Override public void onReloadRequested()
    {
        reloadMedia();
    }

    /**
     * Each action first shows the toolbar that checking items hid. Move, copy and delete end the
     * action mode, which clears the checks, only after their handler has read the checked
     * positions. Share leaves the selection in place. Handler errors are swallowed.
     */
    @Override public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem)
    {
        switch (menuItem.getItemId())
        {
            case R.id.cab_move:
                try
                {
                    MediaActivity.this.toolbar.setVisibility(View.VISIBLE);
                    cutSelected();
                }
                catch (Exception e)
                {
                }
                mode.finish();
                return true;

            case R.id.cab_copy:
                try
                {
                    MediaActivity.this.toolbar.setVisibility(View.VISIBLE);
                    copySelected();
                }
                catch (Exception e)
                {

                }
                mode.finish();
                return true;

            case R.id.cab_share:
                try
                {
                    MediaActivity.this.toolbar.setVisibility(View.VISIBLE);
                    shareSelected();
                }
                catch (Exception e)
                {

                }
                return true;

            case R.id.cab_delete:
                try
                {
                    MediaActivity.this.toolbar.setVisibility(View.VISIBLE);
                    confirmDelete();
                }
                catch (Exception e)
                {
                }
                mode.finish();
                return true;
            default:
                return false;
        }
    }

    /**
     * Sets the fields that onResume relies on. The static pendingDeletes and displayedItems lists
     * are recreated, so queryMedia and reloadMedia's comparison get non-null lists, and folderPath
     * comes from the intent.
     */
    @Override protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_media);
        settings = PrefsHelper.create(getApplicationContext());
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(this.toolbar);
        String title = "  " + getResources().getString(R.string.app_name);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setIcon(R.drawable.ab_logo);
        mediaGrid = (GridView) findViewById(R.id.media_grid);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.media_holder);
        MediaActivity.preferences = getSharedPreferences("SettingPreference", MODE_PRIVATE);
        pickImageMode = getIntent().getBooleanExtra("get_image_intent", false);
        pickVideoMode = getIntent().getBooleanExtra("get_video_intent", false);
        pickAnyMode = getIntent().getBooleanExtra("get_any_intent", false);
        setWallpaperMode = getIntent().getBooleanExtra("set_wallpaper_intent", false);
        pendingDeletes = new ArrayList<>();
        refreshLayout.setOnRefreshListener(this);
        folderPath = getIntent().getStringExtra("directory");
        displayedItems = new ArrayList<>();
        copySourcePaths = new ArrayList<>();
        moveSourcePaths = new ArrayList<>();
        mainLayout = (LinearLayout) findViewById(R.id.main_ll);
        adView = (NativeExpressAdView) findViewById(R.id.adView);
        boolean isInternetPresent = AdHelper.isNetworkConnected(getApplicationContext());

        // With a network the ad loads. Without one the ad is hidden, and the main layout instead
        // gets weight 2 with full height.
        if (isInternetPresent)
        {
            adView.setVisibility(View.VISIBLE);

            final AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

        }
        else
        {
            adView.setVisibility(View.GONE);
            LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mParam.weight = 2;
            mainLayout.setLayoutParams(mParam);
        }
    }

    /**
     * Returning true starts the mode with the cab_media actions.
     */
    @Override public boolean onCreateActionMode(ActionMode mode, Menu menu)
    {
        mode.getMenuInflater().inflate(R.menu.cab_media, menu);
        return true;
    }

    /**
     * Id 0 builds the more-apps dialog; any other id gives null. Its views are stored in static
     * AppColors fields, and MoreAppsManager.refresh starts while the progress bar shows.
     * showDialog reuses the dialog it receives for an id, so this normally runs once per activity
     * instance.
     */
    @Override protected Dialog onCreateDialog(int id)
    {
        Dialog dialog;
        switch (id)
        {
            case 0:
                LayoutInflater inflater = (LayoutInflater) getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.moreapp_dailog, (ViewGroup) findViewById(R.id.ll_root));

                AppColors.moreRecycler = (RecyclerView) layout.findViewById(R.id.recycler_more);
                AppColors.moreRecycler.setHasFixedSize(true);
                AppColors.moreRecycler.setLayoutManager(new GridLayoutManager(this, 2));

                AppColors.moreProgress = (ProgressBar) layout.findViewById(R.id.pb);
                AppColors.moreProgress.setVisibility(View.VISIBLE);

                MoreAppsManager.refresh(getApplicationContext());

                AppColors.moreImage = (ImageView) layout.findViewById(R.id.main_img);

                try
                {
                    AppColors.moreImage.setOnClickListener(new View.OnClickListener()
                    {
                        @Override public void onClick(View v)
                        {
                            boolean isInternetPresent = AdHelper.isNetworkConnected(getApplicationContext());

                            if (isInternetPresent)
                            {
                                // Opens the first entry's URL only when a network is present and
                                // the list has been set.
                                if (MoreAppsManager.items != null)
                                {
                                    Intent myMoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(MoreAppsManager.items.get(0).getUrl()));
                                    startActivity(myMoreIntent);
                                }
                            }
                            else
                            {
                                Toast.makeText(getApplicationContext(), "Please, Check your internet connection", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                catch (Exception e)
                {
                }

                ImageView closeBtn = (ImageView) layout.findViewById(R.id.close);
                closeBtn.setOnClickListener(new View.OnClickListener()
                {
                    @Override public void onClick(View v)
                    {
                        moreAppDialog.dismiss();
                    }
                });

                AlertDialog.Builder ab = new AlertDialog.Builder(this);
                ab.setView(layout);

                moreAppDialog = ab.create();
                // Not cancelable, so back and touches outside leave it up; the close button
                // dismisses it.
                moreAppDialog.setCancelable(false);

                dialog = moreAppDialog;
                break;
            default:
                moreAppDialog = null;
                dialog = moreAppDialog;
                break;
        }

        return dialog;
    }

    @Override public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_media, menu);
        return true;
    }

    /**
     * Brings back the toolbar hidden during selection and resets the count for the next selection.
     */
    @Override public void onDestroyActionMode(ActionMode actionMode)
    {
        toolbar.setVisibility(View.VISIBLE);
        selectedCount = 0;
    }

    /**
     * Each toggle hides the toolbar and moves the count by one. Checking three items and then
     * unchecking one titles the mode 2. At zero the previous title stays.
     */
    @Override public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked)
    {
        toolbar.setVisibility(View.GONE);
        if (checked)
        {
            selectedCount = selectedCount + 1;
        }
        else
        {
            selectedCount = selectedCount - 1;
        }
        if (selectedCount > 0)
        {
            mode.setTitle(String.valueOf(selectedCount));
        }
        mode.invalidate();
    }

    /**
     * Chooses by precedence: a pick mode returns the file, wallpaper mode applies it, images open
     * in ViewPagerActivity, and anything else goes to an external viewer. Failures, such as a
     * missing viewer, are swallowed.
     */
    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        try
        {
            String selectedItemPath = displayedItems.get(position).getPath();
            selectedPath = selectedItemPath;

            selectedPosition = position;

            selectedFileName = selectedItemPath.substring(selectedItemPath.lastIndexOf("/") + 1);

            // In any pick mode the chosen file's URI is returned as the result data and the screen
            // closes instead of opening a viewer.
            if (pickImageMode || pickVideoMode || pickAnyMode)
            {
                // The interstitial flag is consumed on the first pick, so the ad loads at most
                // once until something sets the flag again.
                if (AppColors.showInterstitial)
                {
                    AppColors.showInterstitial = false;
                    AdHelper.loadInterstitialAd(getApplicationContext());
                }
                Intent intent = new Intent();
                intent.setData(Uri.fromFile(new File(selectedItemPath)));
                setResult(RESULT_OK, intent);
                finish();
                return;
            }

            // In the wallpaper flow the tapped image becomes the wallpaper and RESULT_OK goes back
            // to MainActivity, which answers its caller.
            if (setWallpaperMode)
            {
                // The file is decoded and applied on the UI thread, before the result is set and
                // the screen closes.
                WallpaperManager.getInstance(getApplicationContext()).setBitmap(BitmapFactory.decodeFile(selectedItemPath));
                setResult(RESULT_OK);
                finish();
                return;
            }

            // for image
            if (MainActivity.mediaType == 0)
            {
                Intent intent = new Intent(this, ViewPagerActivity.class);

                intent.putExtra("medium", selectedItemPath);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                startActivity(intent);
                return;
            }

            // for video
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(selectedItemPath), "video/*");
            startActivity(intent);
        }
        catch (Exception e)
        {
        }

    }

    @Override public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.sort:
                try
                {
                    showSortDialog();
                }
                catch (Exception e)
                {
                }
                return true;
            case R.id.morefd:
                try
                {
                    showDialog(0);
                }
                catch (Exception e)
                {
                }
                return true;
            case R.id.paste:

                // Paste needs a copied or cut list; when both are null, a toast asks for one.
                if (MediaActivity.copyClipboard == null && MediaActivity.moveClipboard == null)
                {
                    Toast.makeText(getApplicationContext(),
                            "Please, Copy items", Toast.LENGTH_SHORT).show();
                    return true;
                }
                else
                {
                    try
                    {
                        // url_c selects the task. A value of 0, or a missing key, runs the copy
                        // task; 1 runs the move task; any other value starts nothing.
                        if (preferences.getInt("url_c", 0) == 0)
                        {
                            CopyFilesTask copyTask = new CopyFilesTask();
                            String[] params = {};
                            copyTask.execute(params);
                        }
                        else
                        {
                            if (preferences.getInt("url_c", 1) == 1)
                            {
                                MoveFilesTask moveTask = new MoveFilesTask();
                                String[] params = {};
                                moveTask.execute(params);
                            }
                        }
                    }
                    catch (Exception e)
                    {

                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Leaving the screen ends the wait on queued deletions. Scroll state is kept only when the
     * activity is being recreated for a configuration change, which relies on the static field
     * surviving that recreation.
     */
    @Override protected void onPause()
    {
        super.onPause();
        commitPendingDeletes();
        if (mediaGrid != null && isChangingConfigurations())
            gridState = mediaGrid.onSaveInstanceState();
        else
            gridState = null;
    }

    /**
     * Returning false tells the framework the action menu needs no update.
     */
    @Override public boolean onPrepareActionMode(ActionMode actionMode, Menu menu)
    {
        return false;
    }

    /**
     * The theme color is applied on every resume, so a color change shows on return. The reload
     * runs before the scroll state is restored, so the state applies to the rebuilt adapter.
     */
    @Override protected void onResume()
    {
        super.onResume();
        toolbar.setBackgroundColor(AppColors.themeColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            getWindow().setStatusBarColor(AppColors.themeColor);
        }

        try
        {
            reloadOrExit();
        }
        catch (Exception e)
        {
        }

        if (gridState != null && mediaGrid != null)
            mediaGrid.onRestoreInstanceState(gridState);
    }

}
