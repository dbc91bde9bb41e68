import android.app.Activity;
import android.widget.GridView;

import com.android.gallery.activities.MainActivity;
import com.android.gallery.models.AlbumItem;
import com.sevenstar.gallary2017.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

/**
 * Starts the app under Robolectric as a device would: the host's media store and a sample
 * storage, the launcher activity, then the main screen; prints the folders it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        Host.install();
        Activity launcher = Host.launch();
        MainActivity main = Host.next(launcher, MainActivity.class);
        print(main, "Photo folders");
        main.findViewById(R.id.btnVideo).performClick();
        print(main, "Video folders");
    }

    private static void print(MainActivity main, String title) {
        GridView grid = (GridView) main.findViewById(R.id.directories_grid);
        System.out.println(title + ":");
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            AlbumItem folder = (AlbumItem) grid.getAdapter().getItem(i);
            System.out.println("  " + folder.getName() + " (" + folder.getMediaCount() + ")");
        }
    }
}
