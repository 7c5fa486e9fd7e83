/*
 * Title-less dialog whose content is an indeterminate ProgressBar; create is a static shorthand
 * for the constructor.
 */
package common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A spinner shown while requests run.
 */
public class WaitDialog extends Dialog {

    public WaitDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        // Touches outside do not dismiss it, but back still cancels it, since setCancelable keeps
        // its default.
        setCanceledOnTouchOutside(false);
    }

    public static WaitDialog create(Context context) {
        return new WaitDialog(context);
    }
}
