/*
 * Turns any object into JSON with one shared Gson instance.
 */
package support.base.utils.common;

import com.google.gson.Gson;

public final class JsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }
}
