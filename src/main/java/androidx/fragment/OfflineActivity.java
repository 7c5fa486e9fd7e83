/*
 * Plays a downloaded video full screen from an entity passed as a Serializable intent extra.
 * onCreate makes the VideoView the whole content view, then initView picks the URL, builds the
 * controller and starts playback. onPause saves a history record before pausing, and onDestroy
 * releases the player.
 */
package androidx.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ParentActivity;

import com.BaseApplication;
import com.other.xgltable.XgloVideoDownloadEntity;
import com.tiantiandouzaiji.R;
import com.widget.MineVideoController;
import com.widget.PlayVodControlView;
import com.widget.VideoFastView;

import app.popup.SpeedPopupWindow;
import app.ads.dao.HistoryManager;
import app.ads.entity.HistoryRecord;
import app.ads.ProxyUtils;
import f.ads.Logger;

import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videocontroller.component.PrepareView;
import xyz.doikki.videocontroller.component.TitleView;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;

public class OfflineActivity extends ParentActivity implements View.OnClickListener {

    private VideoView mVideoView;
    private MineVideoController mController;

    private void adaptCutoutAboveAndroidP() {
        // On Android P and later the window may draw into the short-edge display cutout; this runs
        // before setContentView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    public static void invoke(Context context, XgloVideoDownloadEntity videoDownloadEntry) {
        Intent intent = new Intent(context, OfflineActivity.class);
        intent.putExtra("videoDownloadEntry", videoDownloadEntry);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVideoView = new VideoView(this);
        adaptCutoutAboveAndroidP();
        setContentView(mVideoView);

        initView();
    }

    public XgloVideoDownloadEntity downloadEntity;

    public void initView() {
        downloadEntity = (XgloVideoDownloadEntity) getIntent().getSerializableExtra("videoDownloadEntry");

        String videoUrl;
        // When an original URL is stored, playback goes through the local proxy on the application
        // port with that URL encoded as src. Otherwise the stored url is played directly.
        if (!TextUtils.isEmpty(downloadEntity.getOrginal_url())) {
            videoUrl = "http://127.0.0.1:" + BaseApplication.getInstance().port + "/resource.m3u8?src=" + ProxyUtils.encodeUrl(downloadEntity.getOrginal_url());
        } else {
            videoUrl = downloadEntity.getUrl();
        }

        Logger.log("===================>>>> \u64ad\u653e\u5730\u5740 " + videoUrl);
        mVideoView.startFullScreen();
        mVideoView.setUrl(videoUrl);
        mController = new MineVideoController(this);
        mController.addControlComponent(new CompleteView(this));
        mController.addControlComponent(new ErrorView(this));
        mController.addControlComponent(new PrepareView(this));
        TitleView titleView = new TitleView(this);
        titleView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OfflineActivity.this.finish();
            }
        });
        titleView.setTitle(downloadEntity.getComplete_name());
        mController.addControlComponent(titleView);
        PlayVodControlView controller = new PlayVodControlView(this);
        controller.findViewById(R.id.ivFastForward).setOnClickListener(this);
        controller.findViewById(R.id.tvSpeed).setOnClickListener(this);
        controller.findViewById(R.id.ivNextSet).setVisibility(View.INVISIBLE);
        controller.findViewById(R.id.tvChoiceSet).setVisibility(View.INVISIBLE);
        controller.findViewById(R.id.fullscreen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoView.isFullScreen()) {
                    mVideoView.stopFullScreen();
                } else {
                    mVideoView.startFullScreen();
                }
            }
        });
        // Changes the total-time view's existing layout params in place to give it a 16 dp right
        // margin.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) controller.findViewById(R.id.total_time).getLayoutParams();
        params.rightMargin = PlayerUtils.dp2px(this, 16);
        mController.addControlComponent(controller);

        mController.addControlComponent(new GestureView(this));
        final VideoFastView videoFastView = new VideoFastView(this);
        mController.addControlComponent(videoFastView);

        // A speed gesture plays at 2.5x and restores the earlier speed when it ends. For example,
        // at 1.25x onSpeed saves 1.25 and plays 2.5x, and onCancelSpeed sets 1.25 again. curSpeed
        // starts at 1.
        mController.setOnSpeedListener(new MineVideoController.SpeedListener() {
            public float curSpeed = 1f;

            @Override
            public void onCancelSpeed() {
                mVideoView.setSpeed(curSpeed);
                videoFastView.hide();
            }

            @Override
            public void onSpeed() {
                curSpeed = mVideoView.getSpeed();
                mVideoView.setSpeed(2.5f);
                videoFastView.show();
            }
        });


        // All control components are added before the controller is attached and playback starts.
        mVideoView.setVideoController(mController); //设置控制器

        mVideoView.start(); //开始播放，不调用则不自动播放

    }

    public void insertHistory() {
        // A record is saved only once playback has moved past position 0. Video types 2, 3 and 4
        // store the complete name, and any other type stores the plain name.
        if (mVideoView.getCurrentPosition() > 0) {
            HistoryRecord history = new HistoryRecord();
            history.setId(downloadEntity.getId());
            if (downloadEntity.getVideoType() == 2 || downloadEntity.getVideoType() == 4 || downloadEntity.getVideoType() == 3) {
                history.setName(downloadEntity.getComplete_name());
            } else {
                history.setName(downloadEntity.getName());
            }
            history.setCoverUrl(downloadEntity.getCoverUrl());
            history.setSubtitle("");
            history.setVideoType(downloadEntity.getVideoType());
            history.setUrl(downloadEntity.getUrl());
            history.setWatchTime(System.currentTimeMillis());
            history.setVideoPosition(downloadEntity.getVideo_position());
            history.setProgress(mVideoView.getCurrentPosition());
            history.setDuration(mVideoView.getDuration());
            history.setTotal(downloadEntity.getTotal());

            HistoryManager.getInstance().saveHistory(history);
        }
    }

    @Override
    public void onBackPressed() {
        // The player gets the back key first; if it does not handle it, the default back runs. The
        // activity is then finished only when the controller is not locked.
        if (mVideoView == null || !mVideoView.onBackPressed()) {
            super.onBackPressed();
        }

        if (!mController.isLocked()) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivFastForward) {
            long currentPosition = mVideoView.getCurrentPosition();
            // Skips 15000 ms ahead only if the new position is still before the end. For example,
            // at 100000 ms of 110000 ms, 115000 is not below the duration, so no seek happens.
            currentPosition += 15000;
            if (currentPosition < mVideoView.getDuration())
                mVideoView.seekTo(currentPosition);
        } else if (id == R.id.tvSpeed) {
            // Opens the speed popup anchored at the right edge, passing the player and the clicked
            // label.
            new SpeedPopupWindow(this, mVideoView, (TextView) v).showAtLocation(v, Gravity.RIGHT, 0, 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // History is saved before pausing so it holds the position reached while playing.
        insertHistory();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.release();
        }
    }
}
