/*
 * Answers media queries by listing the files on disk at query time. Unlike Android's media
 * provider, it takes only the selection "_data like ?", numbers _id by row position before
 * sorting, so ids can change between queries, returns null from getType, and throws on insert,
 * delete and update.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Stand-in for the Android host's media store, which Robolectric lacks: the provider of the
 * "media" authority. It answers queries of external/images/media and external/video/media from
 * the files under the external storage directory as they are on disk, with the columns _id,
 * _data, datetaken (the file's time) and _size, the selection "_data like ?" and a sort order of
 * one column, ascending or DESC.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String[] COLUMNS = {"_id", "_data", "datetaken", "_size"};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String kind = uri.getPathSegments().get(1).equals("images") ? "image/" : "video/";
        Pattern like = null;
        if (selection != null) {
            if (!selection.trim().equalsIgnoreCase("_data like ?")) {
                throw new UnsupportedOperationException("selection " + selection);
            }
            like = Pattern.compile(("\\Q" + selectionArgs[0] + "\\E").replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q"),
                    Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
        }
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), kind, files);
        List<Object[]> rows = new ArrayList<>();
        for (File file : files) {
            String path = file.getAbsolutePath();
            if (like == null || like.matcher(path).matches()) {
                rows.add(new Object[]{(long) rows.size() + 1, path, file.lastModified(), file.length()});
            }
        }
        if (sortOrder != null) {
            String[] parts = sortOrder.trim().split("\\s+");
            final int column = Arrays.asList(COLUMNS).indexOf(parts[0]);
            Comparator<Object[]> order = new Comparator<Object[]>() {
                @SuppressWarnings("unchecked")
                @Override
                public int compare(Object[] a, Object[] b) {
                    return ((Comparable<Object>) a[column]).compareTo(b[column]);
                }
            };
            Collections.sort(rows, parts.length > 1 && parts[1].equalsIgnoreCase("DESC") ? Collections.reverseOrder(order) : order);
        }
        String[] names = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(names);
        for (Object[] row : rows) {
            Object[] values = new Object[names.length];
            for (int i = 0; i < names.length; i++) {
                values[i] = row[Arrays.asList(COLUMNS).indexOf(names[i])];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    private static void collect(File dir, String kind, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, kind, out);
            } else {
                String name = child.getName();
                String type = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
                if (type != null && type.startsWith(kind)) {
                    out.add(child);
                }
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
