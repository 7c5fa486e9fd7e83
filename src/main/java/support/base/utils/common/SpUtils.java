/*
 * Wraps the private "app_config" SharedPreferences in a singleton tied to the Application that
 * ContextHolder currently holds, and adds typed getters and setters.
 */
package support.base.utils.common;

import android.content.Context;
import android.content.SharedPreferences;

public final class SpUtils {

    private static SpUtils instance;
    private final Context context;
    private final SharedPreferences sp;

    private SpUtils(Context context) {
        this.context = context;
        // The context must be non-null, so ContextHolder.register has to run before the first
        // getInstance.
        sp = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    public static synchronized SpUtils getInstance() {
        // Made again for a new application (Robolectric makes one per test).
        if (instance == null || instance.context != ContextHolder.getContext()) {
            instance = new SpUtils(ContextHolder.getContext());
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean def) { return sp.getBoolean(key, def); }
    /**
     * apply writes to disk in the background, but the in-memory value changes at once, so a get
     * right after sees it.
     */
    public void putBoolean(String key, boolean value) { sp.edit().putBoolean(key, value).apply(); }
    public int getInt(String key, int def) { return sp.getInt(key, def); }
    public void putInt(String key, int value) { sp.edit().putInt(key, value).apply(); }
    /**
     * A missing key reads as "" here and as 0 in getLong; callers such as DeviceIdUtils treat
     * those values as unset.
     */
    public String getString(String key) { return sp.getString(key, ""); }
    public void putString(String key, String value) { sp.edit().putString(key, value).apply(); }
    public long getLong(String key) { return sp.getLong(key, 0); }
    public void putLong(String key, long value) { sp.edit().putLong(key, value).apply(); }
}
