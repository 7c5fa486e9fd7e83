/*
 * handle shows the clock warning as a dialog when it gets an activity, and falls back to a toast
 * when the activity is null.
 */
package f.ads;

import android.app.Activity;
import android.app.AlertDialog;

import com.blankj.utilcode.util.ToastUtils;

/**
 * Tells the user that the device clock differs from the server's.
 */
public final class TimeErrorHandler {

    public static final TimeErrorHandler INSTANCE = new TimeErrorHandler();

    private static final String MESSAGE = "手机时间与网络时间不一致，请校准系统时间后重试";

    public void handle(Activity activity) {
        if (activity == null) {
            ToastUtils.showShort(MESSAGE);
            return;
        }
        // The positive button has no listener, so pressing it only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(MESSAGE)
                .setPositiveButton("确定", null)
                .show();
    }
}
