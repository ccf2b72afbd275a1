package ads;

import java.io.File;

/**
 * The app hands in its files directory before the first ViewLogManager.getInstance, since the
 * view log path is fixed when that class loads.
 */
public abstract class StorageUtil {
    private static String baseDirectory;

    public static void setFilesDir(File filesDir) {
        // filesDir must not be null, since getAbsolutePath would throw.
        baseDirectory = filesDir.getAbsolutePath();
    }

    static String getBaseDirectory() {
        // Null until setFilesDir has run.
        return baseDirectory;
    }
}
