/*
 * The whole view is one VideoView kept in a field from onCreateView to onDestroyView, so the
 * resume and pause hooks do nothing while no view exists.
 */
package com.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * Short-video tab. HomeActivity resumes and pauses its player as the tab is shown and left.
 */
public class TikTokFg extends Fragment {

    private VideoView mVideoView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mVideoView = new VideoView(getContext());
        return mVideoView;
    }

    public void vodResume() {
        if (mVideoView != null) mVideoView.resume();
    }

    public void vodpause() {
        if (mVideoView != null) mVideoView.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released before the field is cleared, so the player goes with its view and a fresh one
        // is made on the next onCreateView.
        mVideoView.release();
        mVideoView = null;
    }
}
