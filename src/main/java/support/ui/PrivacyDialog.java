/*
 * Shows a modal agreement prompt with agree and disagree buttons. Both buttons go through answer,
 * which stores agreement under PrefKeys.privacyAgreed before telling the optional listener.
 */
package support.ui;

import android.app.Activity;
import android.app.AlertDialog;

import support.PrefKeys;
import support.base.utils.common.SpUtils;

/**
 * Asks for agreement to the user agreement and privacy policy. Agreeing is stored, so later
 * launches skip the dialog.
 */
public class PrivacyDialog extends AlertDialog {

    public interface AgreeListener {
        void agree(boolean agree);
    }

    private AgreeListener listener;

    public PrivacyDialog(Activity activity) {
        super(activity);
        setTitle("用户协议与隐私政策");
        setMessage("感谢您的信任！请您在使用前仔细阅读《用户协议》和《隐私政策》。点击“同意”即表示您已阅读并同意全部条款。");
        // The dialog cannot be cancelled, so neither back nor a tap outside can close it without
        // an answer.
        setCancelable(false);
        setButton(BUTTON_POSITIVE, "同意", (dialog, which) -> answer(true));
        setButton(BUTTON_NEGATIVE, "不同意", (dialog, which) -> answer(false));
    }

    public void setAgreeListener(AgreeListener listener) {
        this.listener = listener;
    }

    private void answer(boolean agree) {
        // Only agreement is stored; a refusal leaves the key unset, so the question comes back on
        // a later launch.
        if (agree) SpUtils.getInstance().putBoolean(PrefKeys.privacyAgreed, true);
        if (listener != null) listener.agree(agree);
    }
}
