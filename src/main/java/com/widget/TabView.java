/*
 * Builds its views in code: a 24 dp icon inside a FrameLayout with a 6 dp dot pinned top right,
 * above an 11 sp label. setTab stores both icon resources and redraws for the current selection.
 * setonSelected swaps the icon and label colour. setFlag shows or hides the dot.
 */
package com.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tiantiandouzaiji.R;

/**
 * Bottom tab: an icon with a red dot over its corner, and a label. Selection swaps icon and label colour.
 */
public class TabView extends LinearLayout {

    private final ImageView ivIcon;
    private final TextView tvText;
    private final View vDot;
    /**
     * Drawable resource ids; both stay 0 until setTab sets them.
     */
    private int icon;
    private int selectedIcon;

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        FrameLayout flIcon = new FrameLayout(context);
        ivIcon = new ImageView(context);
        flIcon.addView(ivIcon, new FrameLayout.LayoutParams(dp(24), dp(24)));
        vDot = new View(context);
        vDot.setBackgroundColor(Color.RED);
        // Starts GONE, so the dot takes no space and appears only through setFlag(true).
        vDot.setVisibility(GONE);
        flIcon.addView(vDot, new FrameLayout.LayoutParams(dp(6), dp(6), Gravity.TOP | Gravity.RIGHT));
        addView(flIcon);
        tvText = new TextView(context);
        tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        addView(tvText);
    }

    private int dp(int value) {
        // Converts dp to pixels, rounding to the nearest: at density 2.75, 24 dp gives 66 px and 6
        // dp gives 16.5, rounded to 17.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void setTab(String text, int icon, int selectedIcon) {
        this.icon = icon;
        this.selectedIcon = selectedIcon;
        tvText.setText(text);
        // Reapplies the current selection so the new icons and text colour take effect at once.
        setonSelected(isSelected());
    }

    public void setonSelected(boolean selected) {
        // setSelected updates the view's selected state for drawable state and accessibility; the
        // icon and colour are still set by hand below.
        setSelected(selected);
        ivIcon.setImageResource(selected ? selectedIcon : icon);
        tvText.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.tab_text_selected : R.color.tab_text));
    }

    public void setFlag(boolean show) {
        vDot.setVisibility(show ? VISIBLE : GONE);
    }
}
