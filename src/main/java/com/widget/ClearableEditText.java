/*
 * Edit text whose end drawable follows its content. onTextChanged adds or removes the clear icon,
 * and onTouchEvent treats a release over that icon as a clear. Clearing calls setText(""), which
 * runs onTextChanged again and removes the icon.
 */
package com.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * An edit text that shows a clear icon at its end while it holds text; tapping the icon empties it.
 */
public class ClearableEditText extends AppCompatEditText {

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The start, top and bottom drawables are read back and passed through unchanged, so only
        // the end slot is replaced.
        Drawable[] d = getCompoundDrawablesRelative();
        Drawable clear = text.length() > 0 ? ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel) : null;
        setCompoundDrawablesRelativeWithIntrinsicBounds(d[0], d[1], clear, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable clear = getCompoundDrawablesRelative()[2];
        // A tap counts only on ACTION_UP, within the icon's width plus the right padding from the
        // right edge. With width 600, padding 20 and a 48 px icon, x from 532 is accepted.
        // Returning true keeps the release from reaching normal text handling.
        if (clear != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - clear.getIntrinsicWidth()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
