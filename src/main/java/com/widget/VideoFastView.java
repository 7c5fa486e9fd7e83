/*
 * Control component that holds a centred "2.5x" label on a translucent black background. The
 * player callbacks do nothing, so its visibility changes only through show and hide. getView
 * returns the component itself, so the controller adds this view directly.
 */
package com.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;

/**
 * The "2.5x" label shown while a long press speeds playback up.
 */
public class VideoFastView extends FrameLayout implements IControlComponent {

    public VideoFastView(Context context) {
        super(context);
        TextView tvFast = new TextView(context);
        tvFast.setText("2.5x");
        tvFast.setTextColor(Color.WHITE);
        tvFast.setBackgroundColor(0x80000000);
        addView(tvFast, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Hidden from the start, so the label is seen only between a show call and a hide call.
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
