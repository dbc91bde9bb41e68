package host;

import android.content.Context;
import android.media.MediaScannerConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the Android host's media scanner (Robolectric's never answers): scanFile reports
 * each path to the listener when it is done, as the device's scanner does. MediaStoreProvider
 * reads the disk itself, so there is no index to update and no content URI to give.
 */
@Implements(MediaScannerConnection.class)
public class ShadowMediaScanner {
    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        if (callback != null && paths != null) {
            for (String path : paths) {
                callback.onScanCompleted(path, null);
            }
        }
    }
}
