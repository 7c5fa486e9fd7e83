/*
 * newInstance packs type and word into arguments; onCreateView builds a vertical list through
 * listView, then posts SearchApi with those arguments and fills the adapter from the reply.
 * listView and VodAdapter are static so other screens can show vod lists the same way.
 */
package com.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DataActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.http.api.SearchApi;
import com.http.apibean.VodBean;
import com.http.model.HttpData;

import java.util.List;

/**
 * One results page of a search: the vods of one type (0 all) whose title holds the word.
 */
public class SearchContentListFg extends Fragment {

    public static SearchContentListFg newInstance(int type, String word) {
        // Arguments, unlike constructor fields, survive the fragment being recreated, so
        // onCreateView reads type and word back from here.
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("word", word);
        SearchContentListFg fg = new SearchContentListFg();
        fg.setArguments(args);
        return fg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final VodAdapter adapter = new VodAdapter();
        View view = listView(getContext(), adapter);
        // A new request goes out every time the view is created; the list stays empty until a
        // reply arrives.
        EasyHttp.post(this).api(new SearchApi().setParams(getArguments().getString("word"), getArguments().getInt("type")))
                .request(new HttpCallbackProxy<HttpData<List<VodBean>>>(null) {
                    @Override
                    public void onHttpSuccess(HttpData<List<VodBean>> result) {
                        // A failed reply or a null result leaves the list as it was; an empty
                        // result clears it.
                        if (result.isRequestSuccess() && result.getResult() != null) {
                            adapter.replaceData(result.getResult());
                        }
                    }
                });
        return view;
    }

    public static RecyclerView listView(Context context, VodAdapter adapter) {
        RecyclerView recyclerView = new RecyclerView(context);
        // A vertical LinearLayoutManager; without one a RecyclerView lays out no rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter.bindToRecyclerView(recyclerView);
        return recyclerView;
    }

    /**
     * Vod titles; a tap opens that vod.
     */
    public static class VodAdapter extends BaseQuickAdapter<VodBean, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {

        public VodAdapter() {
            // Each row uses the platform's one-line list item, whose text1 view gets the title.
            super(android.R.layout.simple_list_item_1);
            setOnItemClickListener(this);
        }

        @Override
        public void convert(BaseViewHolder helper, VodBean item) {
            helper.setText(android.R.id.text1, item.getTitle());
        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The position indexes the adapter's current data, as last set by replaceData.
            DataActivity.invoke(view.getContext(), getData().get(position).getVod_id());
        }
    }
}
