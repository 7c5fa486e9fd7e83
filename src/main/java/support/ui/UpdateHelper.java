/*
 * Shows an update prompt over the top activity; its update button opens the url through an
 * ACTION_VIEW intent. With no url it shows nothing, apart from an up-to-date toast when the user
 * asked.
 */
package support.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;

import support.base.utils.common.ContextHolder;

public final class UpdateHelper {

    /** Offers the download when url is set; a manual check without one says the app is up to date. */
    public static void checkUpdate(boolean manual, final String url) {
        if (TextUtils.isEmpty(url)) {
            if (manual) ToastUtils.showShort("已是最新版本");
            return;
        }
        final Activity activity = ContextHolder.getTopActivity();
        // The dialog needs an activity context, so when no activity is alive the offer is dropped
        // without a message.
        if (activity == null) return;
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage("有新版本可用，是否立即更新？")
                .setPositiveButton("立即更新", (dialog, which) ->
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))))
                .setNegativeButton("以后再说", null)
                .show();
    }
}
