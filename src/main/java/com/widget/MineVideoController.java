/*
 * Adds hold-to-speed reporting. onLongPress sets mSpeeding and calls onSpeed, and onTouchEvent
 * calls onCancelSpeed on the next release or cancel while that flag is set. The listener is
 * optional and may be replaced at any time. A press that never became long never calls
 * onCancelSpeed.
 */
package com.widget;

import android.content.Context;
import android.view.MotionEvent;

import xyz.doikki.videocontroller.StandardVideoController;

/**
 * Standard controller that reports a long press and its release, for hold-to-speed-up.
 */
public class MineVideoController extends StandardVideoController {

    public interface SpeedListener {
        void onSpeed();

        void onCancelSpeed();
    }

    private SpeedListener mSpeedListener;
    /**
     * Pairs each onCancelSpeed with one earlier onSpeed. It is cleared on release, so further up
     * or cancel events do nothing.
     */
    private boolean mSpeeding;

    public MineVideoController(Context context) {
        super(context);
    }

    public void setOnSpeedListener(SpeedListener listener) {
        mSpeedListener = listener;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
        mSpeeding = true;
        if (mSpeedListener != null) mSpeedListener.onSpeed();
    }

    /**
     * The gesture detector leaves the release after a long press unhandled, so it arrives here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (mSpeeding && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            mSpeeding = false;
            if (mSpeedListener != null) mSpeedListener.onCancelSpeed();
        }
        // The event still goes to the parent, so its own handling of the release is kept.
        return super.onTouchEvent(event);
    }
}
