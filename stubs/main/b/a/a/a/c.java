package b.a.a.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the crash and analytics kit's starter (no reporting service here): with(context,
 * kits) starts the kits, isInitialized() tells whether any has been started.
 */
public class c {
    static final List<Object> kits = new ArrayList<>();

    public static void with(Context context, Object... started) {
        kits.addAll(Arrays.asList(started));
    }

    public static boolean isInitialized() {
        return !kits.isEmpty();
    }

    /** The started kit of this type, or null. */
    public static <T> T kit(Class<T> type) {
        for (Object kit : kits) {
            if (type.isInstance(kit)) {
                return type.cast(kit);
            }
        }
        return null;
    }
}
