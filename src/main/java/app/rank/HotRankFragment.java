/*
 * Reuses the search list view and VodAdapter to show a fixed vod list handed over at construction,
 * so a tap opens that vod's detail page and nothing is fetched.
 */
package app.rank;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.fragment.SearchContentListFg;
import com.http.apibean.VodBean;

import java.util.List;

/**
 * One hot-rank block: its vods in the order given.
 */
public class HotRankFragment extends Fragment {

    private final List<VodBean> vodList;

    public HotRankFragment(Context context, List<VodBean> vodList) {
        this.vodList = vodList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SearchContentListFg.VodAdapter adapter = new SearchContentListFg.VodAdapter();
        View view = SearchContentListFg.listView(getContext(), adapter);
        // Refilled from the same list whenever the view is created again.
        adapter.replaceData(vodList);
        return view;
    }
}
