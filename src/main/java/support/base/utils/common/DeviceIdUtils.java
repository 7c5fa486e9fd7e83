/*
 * Returns a per-install id. It is read through SpUtils; when that read is empty (the getString
 * default), a random UUID with its hyphens removed, 32 hex digits, is made and stored.
 */
package support.base.utils.common;

import android.text.TextUtils;

import java.util.UUID;

/**
 * A random id made on first use and kept for this install.
 */
public final class DeviceIdUtils {

    private static final String KEY = "device_id";

    public static synchronized String getDeviceId() {
        String id = SpUtils.getInstance().getString(KEY);
        // The method is synchronized, so two first callers cannot each make and store a different
        // id.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            SpUtils.getInstance().putString(KEY, id);
        }
        return id;
    }
}
