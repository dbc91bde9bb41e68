package host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run under Robolectric: the media store, storage permission, and a sample
 * external storage with DCIM/Camera (3 images), Pictures/Screens (2 images) and Movies (1 video).
 * The files are dated a minute apart in that order, the newest last.
 */
public class Host {
    public static File storage;
    private static long time;

    public static void install() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        storage = Environment.getExternalStorageDirectory();
        time = 1_700_000_000_000L;
        for (String name : new String[]{"DCIM/Camera/a.png", "DCIM/Camera/b.png", "DCIM/Camera/c.png",
                "Pictures/Screens/d.png", "Pictures/Screens/e.png"}) {
            image(name, 8, 6);
        }
        try (InputStream in = app.getAssets().open("placeholder.mp4")) {
            write("Movies/clip.mp4", in);
        }
    }

    /** Launches the manifest's launcher activity, as the home screen does. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Starts the activity that the given one asked for last, as the device does. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + intent.getComponent());
        }
        return start(type, intent);
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Writes a width x height image at that path under the storage, in its extension's format. */
    public static File image(String name, int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, Color.ORANGE.getRGB());
        File file = file(name);
        ImageIO.write(image, name.substring(name.lastIndexOf('.') + 1), file);
        return dated(file);
    }

    /** Copies the stream into that path under the storage. */
    public static File write(String name, InputStream in) throws Exception {
        File file = file(name);
        try (OutputStream out = new FileOutputStream(file)) {
            in.transferTo(out);
        }
        return dated(file);
    }

    private static File file(String name) {
        File file = new File(storage, name);
        file.getParentFile().mkdirs();
        return file;
    }

    private static File dated(File file) {
        time += 60_000;
        file.setLastModified(time);
        return file;
    }
}
