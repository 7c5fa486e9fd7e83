/*
 * Inflates fg_home, whose search entry opens SearchvodActivity, and on each view creation posts
 * WordsRecommendApi; a successful, non-empty reply is saved to DataCache with the application
 * context.
 */
package com.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SearchvodActivity;

import com.BaseApplication;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.http.api.WordsRecommendApi;
import com.http.model.HttpData;
import com.tiantiandouzaiji.R;

import f.ads.DataCache;

import java.util.List;

/**
 * Home tab: the search entry; it also caches the hot words that SearchvodActivity reads.
 */
public class HomeFg extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_home, container, false);
        view.findViewById(R.id.tvSearchEntry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(v.getContext(), SearchvodActivity.class));
            }
        });
        // Sent on every onCreateView, so each rebuild of the view refreshes the cached words.
        apiHotWords();
        return view;
    }

    private void apiHotWords() {
        EasyHttp.post(this).api(new WordsRecommendApi()).request(new HttpCallbackProxy<HttpData<List<WordsRecommendApi.Bean>>>(null) {
            @Override
            public void onHttpSuccess(HttpData<List<WordsRecommendApi.Bean>> result) {
                List<WordsRecommendApi.Bean> list = result.getResult();
                // A failed or empty reply leaves the earlier cached words in place, so search
                // keeps the last good list.
                if (result.isRequestSuccess() && list != null && list.size() > 0) {
                    // Uses the application context, so the write does not need this fragment to
                    // still be attached.
                    DataCache.saveList(BaseApplication.getInstance(), list);
                }
            }
        });
    }
}
