/*
 * Settings screen that sends every row's click through a single onClick dispatcher. It hides the
 * agreement and privacy rows when the privacy switch is off, and shows the filing row according to
 * the system config. It fills in the title and the app version name. Clearing the cache goes
 * through a confirmation dialog, and a hidden multi-tap gesture on the look row shows the channel
 * name.
 */
package androidx.lifecycle;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ArchivingActivity;

import com.BaseApplication;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.http.apibean.OpenStatus;
import com.tiantiandouzaiji.R;

import app.AppConstants;
import support.ui.DialogHelper;
import support.ui.UpdateHelper;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import f.ads.CacheUtils;
import f.ads.ConfigManager;
import f.ads.Logger;

import java.io.File;

public class SettingActivity extends ParentActivity implements View.OnClickListener {
    /**
     * Uptime timestamps of the most recent taps on the look row, oldest at index 0; starts as all
     * zeros and always has COUNTS slots.
     */
    public long[] mHits = new long[COUNTS];
    public static final int COUNTS = 4;//点击次数

    /**
     * Window in milliseconds, 3000, within which all COUNTS taps must fall to trigger the toast.
     */
    public static final long DURATION = 3 * 1000;//规定有效时间
    /**
     * Assigned in initClick; initData reads rlProtocol and rlPrivate, so initClick must run first.
     */
    public RelativeLayout rlProtocol, rlPrivate, rlBeian;
    public TextView tvTitle, tvCacheSize, tvVersionName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Order matters: initData dereferences rlProtocol and rlPrivate, which are null until
        // initClick assigns them.
        initClick();
        initData();
    }

    public void initData() {
        //如果隐私政治打开则显示协议和政策入口,否则默认不显示
        if (!ConfigManager.instance.isOpen(OpenStatus.PRIVACY)) {
            rlProtocol.setVisibility(View.GONE);
            rlPrivate.setVisibility(View.GONE);
        }
    }

    private void initClick() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.rlCheck).setOnClickListener(this);
        findViewById(R.id.rlClear).setOnClickListener(this);
        findViewById(R.id.rlLook).setOnClickListener(this);
        findViewById(R.id.layoutRestart).setOnClickListener(this);
        rlBeian = findViewById(R.id.rlBeian);
        rlBeian.setOnClickListener(this);
        // Only the exact string "1" shows the filing row; any other value hides it.
        if (BaseApplication.getInstance().getSysConf().getShow_beian().equals("1")) {
            rlBeian.setVisibility(View.VISIBLE);
        } else {
            rlBeian.setVisibility(View.GONE);
        }

        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("设置");
        tvCacheSize = findViewById(R.id.tvCacheSize);

        rlProtocol = findViewById(R.id.rlProtocol);
        rlProtocol.setOnClickListener(this);
        rlPrivate = findViewById(R.id.rlPrivate);
        rlPrivate.setOnClickListener(this);
        tvVersionName = findViewById(R.id.tvVersionName);
        // Version name comes from the installed package info, not from a layout string.
        tvVersionName.setText(AppUtils.getAppVersionName());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.rlCheck) {//检查更新
            // Uses the update URL held by the config manager.
            UpdateHelper.checkUpdate(true, ConfigManager.instance.getUpdateUrl());
        } else if (id == R.id.rlClear) {//清理缓存
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_search_cache_clear, null, false);
            final Dialog dialog = DialogHelper.createDialog(this, contentView, true);
            // Cancel only closes the dialog; nothing is deleted.
            contentView.findViewById(R.id.tvCancel).setOnClickListener(v1 -> dialog.dismiss());
            // Deletes the app-side _hc folder, then the internal cache, then the shared-storage
            // _hc folder if write permission is granted, and finally recreates the empty app-side
            // _hc folder. Any exception skips the remaining steps and is logged with a failure
            // toast; the dialog still closes.
            contentView.findViewById(R.id.tvSure).setOnClickListener(v2 -> {
                try {
                    // If the app-specific external directory is unavailable, this line throws, and
                    // the catch below shows the failure toast before anything is deleted.
                    String basePath = BaseApplication.getInstance().getExternalFilesDir("").getAbsolutePath();
                    String path = basePath + File.separator + "_hc";
                    if (FileUtils.isFileExists(path)) {
                        FileUtils.delete(path);
                    }
                    //清除应用内部文件缓存
                    CacheUtils.clearInternalCache(this);
                    //文件缓存删除
                    if (PermissionUtils.isGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
                        String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "_hc";
                        Logger.log("============>>> 读写权限 path = " + sdPath);
                        if (FileUtils.isFileExists(sdPath)) {
                            File file = new File(sdPath);
                            CacheUtils.deleteDir(file);
                        }
                        // The size label is refreshed only inside the permission branch; without
                        // write permission it keeps its previous text.
                        tvCacheSize.setText(CacheUtils.getCacheSize(SettingActivity.this));
                    }
                    // Recreated after the delete so the app-side _hc folder exists, empty, once
                    // the clear finishes.
                    FileUtils.createOrExistsDir(path);
                    ToastUtils.showShort("缓存清理成功");
                } catch (Exception e) {
                    Logger.log("============>>> 清理缓存失败 " + e.getMessage());
                    ToastUtils.showShort("缓存清理失败");
                }
                dialog.dismiss();
            });
            dialog.show();
        } else if (id == R.id.rlProtocol) {
            //跳转协议
            Bundle bundle = new Bundle();
            // Title and address go to WebsiteActivity as the extras tpl_name and url.
            bundle.putString("tpl_name", "用户协议");
            bundle.putString("url", AppConstants.INSTANCE.getAgreementUrl());
            Intent intent = new Intent(this, WebsiteActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);

        } else if (id == R.id.rlPrivate) {
            Bundle bundle = new Bundle();
            bundle.putString("tpl_name", "隐私协议");
            bundle.putString("url", AppConstants.INSTANCE.getPrivacyUrl());
            Intent intent = new Intent(this, WebsiteActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);

        } else if (id == R.id.rlLook) {
            //连续点击
            xglocontinuousClick();

        } else if (id == R.id.layoutRestart) {
            // Restarts the whole app process rather than only this screen.
            AppUtils.relaunchApp();
        } else if (id == R.id.rlBeian) {
            startActivity(ArchivingActivity.class);
        }
    }

    /**
     * Keeps a sliding window of the last four tap times. Example with taps at 1000, 1800, 2500 and
     * 3200 ms: after the fourth tap mHits is [1000, 1800, 2500, 3200], and 1000 >= 3200 - 3000 =
     * 200, so the toast shows. If the first tap had been at 100, then 100 < 200 and nothing
     * happens.
     */
    private void xglocontinuousClick() {
        //每次点击时，数组向前移动一位
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        //为数组最后一位赋值
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
            // Resetting to zeros means the next toast needs four fresh taps, not one more tap.
            mHits = new long[COUNTS];//重新初始化数组
            // The toast text carries the channel name from the application object.
            ToastUtils.showShort("测试环境：false\n渠道号为：" + BaseApplication.getInstance().getChannelName());
        }
    }

}
