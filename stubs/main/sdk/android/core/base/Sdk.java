package sdk.android.core.base;

/**
 * Stand-in for the host SDK's options: getOption() is the debug flag, off in this build.
 */
public class Sdk {
    public static boolean getOption() {
        return false;
    }
}
