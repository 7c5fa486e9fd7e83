/*
 * Base activity that other screens extend for a shared wait dialog, activity-launch helpers and a
 * no-op HTTP listener. showDialog creates the dialog on first use and keeps it in one field, and
 * hideDialog works on that same instance. Both methods check isShowing on the calling thread, then
 * run the show or dismiss through runOnUiThread, so HTTP callbacks can call them. The four empty
 * HTTP callbacks let a subclass pass itself as the listener and override only the ones it needs.
 */
package androidx.lifecycle;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.PackActivity;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.http.listener.OnHttpListener;
import com.tiantiandouzaiji.R;

import common.dialog.WaitDialog;

import okhttp3.Call;

public class ParentActivity extends AppCompatActivity implements OnHttpListener<Object> {

    /**
     * Stays null until the first showDialog call, so hideDialog and isShowDialog before that do
     * nothing and return false.
     */
    private WaitDialog mDialog;

    public Drawable getMineDrawable(int resId) {
        return ContextCompat.getDrawable(this, resId);
    }

    public boolean isShowDialog() {
        return mDialog != null && mDialog.isShowing();
    }

    public void hideDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mDialog.dismiss();
                }
            });
        }
    }

    public void showDialog() {
        if (mDialog == null) {
            mDialog = WaitDialog.create(this);
        }
        if (!mDialog.isShowing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mDialog.show();
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs for every subclass. When NetworkUtils.isConnected() returns false, the str_network_bad
        // toast appears, but creation still continues.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getString(R.string.str_network_bad));
        }
    }

    public void startActivity(Class<?> c) {
        startActivity(new Intent(this, c));
        // Replaces the default transition for this launch only with the platform fade-in and
        // fade-out animations.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Always opens PackActivity, which gets the fragment class name under "fragment"; the "bundle"
     * extra is added only when a non-null bundle is given.
     */
    public void startContainerActivity(String fragmentClassName, Bundle bundle) {
        Intent intent = new Intent(this, PackActivity.class);
        intent.putExtra("fragment", fragmentClassName);
        if (bundle != null)
            intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    /**
     * Left empty on purpose; subclasses pass this activity into HttpCallbackProxy and override
     * only the callbacks they use.
     */
    @Override
    public void onHttpStart(Call call) {

    }

    @Override
    public void onHttpSuccess(Object result) {

    }

    @Override
    public void onHttpFail(Throwable t) {

    }

    @Override
    public void onHttpEnd(Call call) {

    }
}
