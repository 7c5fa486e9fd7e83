/*
 * The constructor builds the whole popup: one tappable text row per SPEEDS entry in a vertical
 * black strip, as wide as its rows and full height, with each row's listener closing over that
 * row's speed.
 */
package app.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * Speed list beside the player; a pick sets the player's speed and the speed button's text.
 */
public class SpeedPopupWindow extends PopupWindow {

    /**
     * Rows appear top to bottom in this order.
     */
    private static final float[] SPEEDS = {0.75f, 1.0f, 1.25f, 1.5f, 2.0f};

    public SpeedPopupWindow(Context context, final VideoView videoView, final TextView textView) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setGravity(Gravity.CENTER);
        // Alpha 0xCC is 204 of 255, so the black is about 80% opaque.
        list.setBackgroundColor(0xCC000000);
        for (final float speed : SPEEDS) {
            TextView item = new TextView(context);
            // Float text keeps one decimal at least, so 1.0f shows as "1.0X" and 0.75f as "0.75X".
            item.setText(speed + "X");
            item.setTextColor(Color.WHITE);
            item.setPadding(40, 24, 40, 24);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoView.setSpeed(speed);
                    textView.setText(speed + "X");
                    dismiss();
                }
            });
            list.addView(item);
        }
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable plus a background drawable lets outside touches and the back key dismiss the
        // popup.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
