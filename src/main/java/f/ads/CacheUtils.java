/*
 * File cache helpers. clearInternalCache deletes everything under getCacheDir but keeps the dir
 * itself. getCacheSize adds up the internal and external cache dirs and formats the total for
 * display.
 */
package f.ads;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

public final class CacheUtils {

    /** Empties the app's internal cache dir. */
    public static void clearInternalCache(Context context) {
        File[] files = context.getCacheDir().listFiles();
        if (files == null) return;
        for (File file : files) {
            deleteDir(file);
        }
    }

    /** Deletes a file, or a dir with everything in it. */
    public static boolean deleteDir(File dir) {
        // Children are deleted first because File.delete fails on a non-empty dir. listFiles is
        // null for a plain file, which is then deleted directly. The result reports only whether
        // dir itself was deleted.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteDir(file);
            }
        }
        return dir.delete();
    }

    /** Size of the cache dirs as text, such as "1.20 MB". */
    public static String getCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        return Formatter.formatFileSize(context, size);
    }

    private static long sizeOf(File file) {
        if (file == null) return 0;
        File[] files = file.listFiles();
        // A null from listFiles marks a plain file, counted by its length. getExternalCacheDir can
        // be null, which counts as 0.
        if (files == null) return file.length();
        long size = 0;
        for (File f : files) {
            size += sizeOf(f);
        }
        return size;
    }
}
