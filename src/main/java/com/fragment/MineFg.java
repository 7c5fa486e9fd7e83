/*
 * Inflates fg_mine and sends clicks on its two entries through one handler to the settings or
 * promotion record screen.
 */
package com.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.PromotionRecordActivity;
import androidx.lifecycle.SettingActivity;

import com.tiantiandouzaiji.R;

public class MineFg extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_mine, container, false);
        view.findViewById(R.id.tvSetting).setOnClickListener(this);
        view.findViewById(R.id.tvPromotion).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Any click not from tvSetting opens PromotionRecordActivity, so a new clickable view here
        // needs its own branch.
        Class<?> c = v.getId() == R.id.tvSetting ? SettingActivity.class : PromotionRecordActivity.class;
        startActivity(new Intent(v.getContext(), c));
    }
}
