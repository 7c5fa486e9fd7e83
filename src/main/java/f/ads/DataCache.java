/*
 * Gson file cache. readCache and saveObject use the class name plus ".json", while readList and
 * saveList use the class name plus ".list.json", so an object and a list of the same class never
 * share a file. Reads return null, or an empty list, when a file is missing or unreadable. Writes
 * replace the whole file.
 */
package f.ads;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * Objects and lists kept as Gson files in the app's files dir, one file per class.
 */
public final class DataCache {

    private static final Gson GSON = new Gson();

    public static <T> T readCache(Context context, Class<T> cls) {
        return read(context, cls.getName() + ".json", cls);
    }

    public static void saveObject(Context context, Object obj) {
        // Keyed by the runtime class, so a subclass instance is stored under the subclass name and
        // must be read back with that class.
        write(context, obj.getClass().getName() + ".json", GSON.toJson(obj));
    }

    /** Never null: an empty list when nothing was saved. */
    public static <T> List<T> readList(Context context, Class<T> cls) {
        // TypeToken.getParameterized builds List of cls, so Gson creates elements of cls rather
        // than generic maps.
        List<T> list = read(context, cls.getName() + ".list.json", TypeToken.getParameterized(List.class, cls).getType());
        return list == null ? new ArrayList<T>() : list;
    }

    /** Keyed by the class of the first element, so an empty list is not saved. */
    public static void saveList(Context context, List<?> list) {
        if (list.isEmpty()) return;
        // The file name comes from the first element's runtime class, so readList must be called
        // with exactly that class to find it.
        write(context, list.get(0).getClass().getName() + ".list.json", GSON.toJson(list));
    }

    private static <T> T read(Context context, String name, Type type) {
        File file = new File(context.getFilesDir(), name);
        // A missing file is the normal nothing-saved case and is not logged.
        if (!file.exists()) return null;
        try (BufferedSource source = Okio.buffer(Okio.source(file))) {
            return GSON.fromJson(source.readUtf8(), type);
        } catch (IOException | JsonParseException e) {
            Logger.log("=========>>> read " + name + " " + e);
            return null;
        }
    }

    private static void write(Context context, String name, String json) {
        // Okio.sink opens the file for overwrite, so each save replaces the earlier content. A
        // failed write is logged and dropped.
        try (BufferedSink sink = Okio.buffer(Okio.sink(new File(context.getFilesDir(), name)))) {
            sink.writeUtf8(json);
        } catch (IOException e) {
            Logger.log("=========>>> write " + name + " " + e);
        }
    }
}
