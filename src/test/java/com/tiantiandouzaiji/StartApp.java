/*
 * Runs the app under Robolectric from StartActivity, looping until the current screen is a
 * HomeActivity or 30 seconds pass. Each pass calls waitFor, agrees to a PrivacyDialog that is
 * showing, prints new toasts and, when nextStarted yields an intent, launches it as the current
 * screen. Afterwards it prints the stored user id, the number of cached SwitchApi.Bean entries and
 * the text of each visible tab, then saves the drawn window as target/screen.png.
 */
package com.tiantiandouzaiji;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.HomeActivity;
import androidx.lifecycle.StartActivity;


import com.http.api.SwitchApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import f.ads.DataCache;
import support.PrefKeys;
import support.base.utils.common.SpUtils;
import support.ui.PrivacyDialog;

/** The README's start: launches the app as a phone would and prints each screen and toast it reaches. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(StartActivity.class).setup().get();
        System.out.println("screen: StartActivity");
        // Counts the toasts already printed, so each pass prints only the toasts shown since the
        // last pass and none is printed twice.
        int toasts = 0;
        // If HomeActivity is never reached by this deadline, the loop ends and the rest runs on
        // whatever screen was last launched.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end && !(screen instanceof HomeActivity)) {
            waitFor(() -> false, 100);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // The latest dialog is still returned after it closes, so checking isShowing keeps a
            // dismissed privacy dialog from being clicked again.
            if (dialog instanceof PrivacyDialog && dialog.isShowing()) {
                System.out.println("privacy dialog: agree");
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            for (; toasts < ShadowToast.shownToastCount(); toasts++) System.out.println("toast: " + lastToast());
            Intent next = nextStarted();
            if (next != null) {
                screen = launch(next);
                System.out.println("screen: " + screen.getClass().getSimpleName());
            }
        }
        waitFor(() -> false, 2000);
        System.out.println("app init: user " + SpUtils.getInstance().getInt(PrefKeys.userId, 0) + ", switches "
                + DataCache.readList(screen, SwitchApi.Bean.class).size());
        for (int id : new int[]{R.id.xglotab1, R.id.xglotab2, R.id.xglotab3, R.id.xglotab4, R.id.xglotab5}) {
            View tab = screen.findViewById(id);
            if (tab.getVisibility() == View.VISIBLE) System.out.println("tab: " + textIn(tab));
        }
        View root = screen.getWindow().getDecorView();
        // Each side is at least 1 because createBitmap rejects a zero size, which a window that
        // has not been laid out would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/screen.png");
    }
}
