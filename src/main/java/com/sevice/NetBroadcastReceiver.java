/*
 * Handles connectivity broadcasts by asking NetworkUtils for the current state rather than reading
 * the intent. Only a lost connection shows a toast; regaining one stays silent.
 */
package com.sevice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tiantiandouzaiji.R;

/**
 * Tells the user when a connectivity change leaves no network.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(context.getString(R.string.str_network_bad));
        }
    }
}
