/*
 * Differs from VodControlView only in its layout: getLayoutId supplies play_vod_control_view, and
 * all behaviour comes from the parent class.
 */
package com.widget;

import android.content.Context;

import com.tiantiandouzaiji.R;

import xyz.doikki.videocontroller.component.VodControlView;

/**
 * Vod control bar with fast forward, speed, next episode and episode choice added.
 */
public class PlayVodControlView extends VodControlView {

    public PlayVodControlView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.play_vod_control_view;
    }
}
