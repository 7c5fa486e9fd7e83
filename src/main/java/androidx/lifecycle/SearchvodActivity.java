/*
 * Runs a video search screen: a text box whose edits, debounced through a Handler, fetch keyword
 * suggestions; a strip of up to ten history chips backed by SearchHistoryStore; a hot area that
 * shows either ranked tabs or a recommended-word grid, chosen by a remote switch; and a five-tab
 * result pager. Picking a suggestion, a history chip, a hot word without a vod id, or pressing the
 * search button sets searchWord, records it through addHistory and calls startSearch, which swaps
 * suggestions for results and rebuilds the result fragments. The shared keyword field holds the
 * trimmed text; the suggestion request and SuggestAdapter's highlighting both read it. initViews
 * must run before initData, which uses the views and adapters it binds.
 */
package androidx.lifecycle;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DataActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.BaseApplication;
import com.anythink.nativead.api.ATNativeAdView;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fragment.SearchContentListFg;
import com.google.android.material.tabs.TabLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.http.api.SearchHotRankApi;
import com.http.api.SearchSuggestApi;
import com.http.api.WordsRecommendApi;
import com.http.apibean.BlockBean;
import com.http.apibean.OpenStatus;
import com.http.model.HttpData;
import com.other.AppUtils;
import com.other.xgltable.XgloSearchHistoryEntity;
import com.tiantiandouzaiji.R;
import com.widget.ClearableEditText;
import com.widget.FlowLayout;

import f.ads.AdManager;
import f.ads.ConfigManager;
import f.ads.DataCache;
import f.ads.Logger;
import app.ads.history.SearchHistoryStore;
import support.ui.DialogHelper;
import app.pager.TabPagerAdapter;
import app.rank.HotRankFragment;
import support.base.utils.common.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果
 */

public class SearchvodActivity extends ParentActivity implements View.OnClickListener {

    /**
     * Starts empty, so the result pager has no pages until the first search; startSearch clears
     * and refills it with one fragment per title in titleList, in the same order.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();  //通过下面将Fragment与标题加入对应集合
    private ArrayList<String> titleList = new ArrayList<>();

    /**
     * Created by apiSearchHistory and reused for every chip that xgloaddItemHistory adds, so
     * apiSearchHistory must run before any chip is added; initData runs it at startup.
     */
    private LinearLayout.LayoutParams layoutParams;
    /**
     * Posted to mHandler after each edit; removing it before reposting means only the last edit
     * inside the delay window triggers a request.
     */
    private ResultTask resultTask;
    private  TabPagerAdapter pagerAdapter;

    public HotSearchAdapter hotSearchAdapter;
    public ATNativeAdView rlAdContainer;
    public RecyclerView rvSuggest;
    public FlowLayout flSearchHistory;
    public LinearLayout llSearchHistory;
    public RelativeLayout rlSearchHistory;
    public RelativeLayout rlSearchExtend;
    public RelativeLayout rlSearchExtendEmpty;
    public ViewPager viewPagerResult;
    public TextView tvSearch;
    public LinearLayout llSuggest;
    public LinearLayout llResult;

    /**
     * Compared against keyword in afterTextChanged: while the two are equal, the result list stays
     * shown instead of switching back to suggestions.
     */
    public String searchWord = ""; // 点击list传该值进入搜索结果
    public ClearableEditText etSearch;
    private List<XgloSearchHistoryEntity> historyEntityList = new ArrayList<>();
    private View dialogClearHistory;
    private Dialog mDialogClearHistory;
    public SuggestAdapter suggestAdapter;
    /**
     * Bound to the looper of the thread that builds the activity. onDestroy nulls it, which is why
     * the text watcher checks for null before posting.
     */
    private Handler mHandler = new Handler();
    public TabLayout tabHotRank;
    public ViewPager viewPagerHotRank;
    public TabLayout tabResult;
    public LinearLayout llHotRank;
    public LinearLayout llHotSearch;
    public RecyclerView rvHotSearch;

    private String keyword = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initViews, because every findViewById there needs the
        // inflated layout.
        super.onCreate(savedInstanceState);
        //设置状态栏文字颜色及透明状态栏
        StatusBarUtils.setLightMode(this, true);
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.translucent));
        setContentView(R.layout.activity_search_video);
        initViews();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDialogClearHistory != null) {
            mDialogClearHistory.dismiss();
            mDialogClearHistory = null;
        }
        if (mHandler != null) {
            // Drops any pending ResultTask so no suggestion request starts after destruction;
            // afterwards the null handler makes the text watcher skip posting.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen loses focus, including when DataActivity is
        // opened.
        KeyboardUtils.hideSoftInput(this);
    }

    private void initViews() {
        etSearch = findViewById(R.id.xgloetSearch);
        rlSearchHistory = findViewById(R.id.rlSearchHistory);
        flSearchHistory = findViewById(R.id.flSearchHistory);
        llSuggest = findViewById(R.id.llSuggest);
        llResult = findViewById(R.id.llResult);
        tabResult = findViewById(R.id.tabResult);
        tvSearch = findViewById(R.id.tvSearch);
        rlSearchExtend = findViewById(R.id.rlSearchExtend);
        llSearchHistory = findViewById(R.id.llSearchHistory);
        rlSearchExtendEmpty = findViewById(R.id.rlSearchExtendEmpty);
        rlAdContainer = findViewById(R.id.rlAdContainer);
        rvSuggest = findViewById(R.id.rvSuggest);
        viewPagerResult = findViewById(R.id.viewPagerResult);


        // The delete icon only opens the confirm dialog; clearing happens on tvSure in onClick.
        findViewById(R.id.tvDelete).setOnClickListener(this);

        tvSearch.setOnClickListener(this);

        //搜索建议
        suggestAdapter = new SuggestAdapter();
        rvSuggest.setLayoutManager(new LinearLayoutManager(this));
        suggestAdapter.bindToRecyclerView(rvSuggest);
        suggestAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SearchSuggestApi.Bean bean = (SearchSuggestApi.Bean) adapter.getData().get(position);
                searchWord = bean.getTitle();
                // searchWord is set before setText so that afterTextChanged finds keyword equal to
                // searchWord and leaves the results panel alone; the watcher still reposts the
                // suggestion task because the text is non-empty.
                etSearch.setText(bean.getTitle());
                addHistory(searchWord);
                startSearch();
                KeyboardUtils.hideSoftInput(SearchvodActivity.this);
            }
        });
        //搜索排行  or  推荐
        llHotSearch = findViewById(R.id.llHotSearch);
        llHotRank = findViewById(R.id.llHotRank);
        // Only the branch taken binds its views. In rank mode rvHotSearch and hotSearchAdapter
        // stay null; otherwise tabHotRank and viewPagerHotRank do. initData repeats the same check
        // to call the matching loader.
        if (ConfigManager.instance.isOpen(OpenStatus.SEARCHRANK)) {
            llHotSearch.setVisibility(View.GONE);
            llHotRank.setVisibility(View.VISIBLE);

            tabHotRank = findViewById(R.id.tabHotRank);
            viewPagerHotRank = findViewById(R.id.viewPagerHotRank);

        } else {
            llHotSearch.setVisibility(View.VISIBLE);
            llHotRank.setVisibility(View.GONE);
            rvHotSearch = findViewById(R.id.rvHotSearch);
            hotSearchAdapter = new HotSearchAdapter();
            rvHotSearch.setLayoutManager(new GridLayoutManager(this, 2));
            hotSearchAdapter.bindToRecyclerView(rvHotSearch);
            hotSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    KeyboardUtils.hideSoftInput(SearchvodActivity.this);
                    WordsRecommendApi.Bean bean = (WordsRecommendApi.Bean) adapter.getData().get(position);
                    // A vod id of 0 means the entry is only a search term. Any other id is
                    // recorded in history and handed to DataActivity.invoke without running a
                    // search.
                    if (bean.getVod_id() == 0) {
                        searchWord = bean.getTitle();
                        addHistory(searchWord);
                        startSearch();
                        KeyboardUtils.hideSoftInput(SearchvodActivity.this);
                    } else {
                        searchWord = bean.getTitle();
                        addHistory(searchWord);
                        DataActivity.invoke(SearchvodActivity.this, bean.getVod_id());
                    }
                }
            });
        }
    }

    public void initData() {
        // Inflated once with no parent; its two buttons route to this activity's onClick, and
        // clearHistoryDialog reuses this same view for its dialog.
        dialogClearHistory = LayoutInflater.from(this).inflate(R.layout.dialog_search_history_clear, null, false);
        dialogClearHistory.findViewById(R.id.tvCancel).setOnClickListener(this);
        dialogClearHistory.findViewById(R.id.tvSure).setOnClickListener(this);

        //读取历史记录放进流式
        historyEntityList = SearchHistoryStore.getInstance().getAll();
        // Hides the whole history section when the store is empty, so no empty header is shown.
        if (historyEntityList.size() == 0) {
            llSearchHistory.setVisibility(View.GONE);
        }
        // Each entry goes through xgloaddItemHistory at index 0 with isDaoAdd false, so nothing is
        // written back and the order flips. For example, stored [a, b, c] shows as c, b, a. With
        // more than ten entries only the last ten in list order remain.
        apiSearchHistory(historyEntityList);

        // Created before the text watcher is attached, so the watcher never posts or removes a
        // null task.
        resultTask = new ResultTask();

        //搜索排行  or  推荐
        if (ConfigManager.instance.isOpen(OpenStatus.SEARCHRANK)) {
            apiHotRank();
        } else {
            apiHotWords();
        }
        AdManager.instance.loadBanner(this, rlAdContainer, "6");
        // Titles are added to both the tab strip and titleList. Position i here must match
        // position i of the fragments that startSearch builds.
        for (int i = 0; i < 5; i++) {
            if (i == 0) {
                TabLayout.Tab tabItem = tabResult.newTab();
                tabItem.setText("全部");
                tabResult.addTab(tabItem);
                titleList.add("全部");
            } else if (i == 1) {
                TabLayout.Tab tabItem = tabResult.newTab();
                tabItem.setText("电视剧");
                tabResult.addTab(tabItem);
                titleList.add("电视剧");
            } else if (i == 2) {
                TabLayout.Tab tabItem = tabResult.newTab();
                tabItem.setText("电影");
                tabResult.addTab(tabItem);
                titleList.add("电影");
            } else if (i == 3) {
                TabLayout.Tab tabItem = tabResult.newTab();
                tabItem.setText("综艺");
                tabResult.addTab(tabItem);
                titleList.add("综艺");
            } else if (i == 4) {
                TabLayout.Tab tabItem = tabResult.newTab();
                tabItem.setText("动漫");
                tabResult.addTab(tabItem);
                titleList.add("动漫");
            }
        }
        tabResult.setTabMode(TabLayout.MODE_SCROLLABLE);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        tabResult.setupWithViewPager(viewPagerResult);
        // The adapter receives the fragmentList and titleList references. startSearch later clears
        // and refills fragmentList, then passes it again before resetting the adapter.
        pagerAdapter.setFragments(fragmentList);
        pagerAdapter.setTitles(titleList);
        viewPagerResult.setAdapter(pagerAdapter);

        // Opens the keyboard on entry so the user can type right away.
        KeyboardUtils.showSoftInput(etSearch);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() { // 回车事件
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // When the label is not 取消, performClick takes the search-button path: it reads
                // the text, records history and searches. Otherwise it reruns startSearch with the
                // current searchWord and adds no history. Returning true consumes only the search
                // action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!tvSearch.getText().equals("取消")) {
                        tvSearch.performClick();
                    } else {
                        startSearch();
                    }
                    KeyboardUtils.hideSoftInput(SearchvodActivity.this);
                    return true;
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed so that surrounding spaces neither trigger suggestions nor change the
                // highlight.
                keyword = s.toString().trim();
                // Any edit that makes the text differ from searchWord leaves the results panel.
                // For example, with searchWord "abc", typing "abcd" hides llResult and shows
                // llSuggest.
                if (!searchWord.equals(keyword)) {
                    llResult.setVisibility(View.GONE);
                    llSuggest.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(keyword)) {
                    // The button reads 取消, which closes the screen, while results are showing, and
                    // 搜索 while suggestions are showing.
                    if (llResult.getVisibility() == View.VISIBLE) {
                        tvSearch.setText("取消");
                    } else {
                        tvSearch.setText("搜索");
                    }
                    if (mHandler != null) {
                        rlSearchExtend.setVisibility(View.VISIBLE);
                        llSearchHistory.setVisibility(View.VISIBLE);
                        mHandler.removeCallbacks(resultTask); //移除runnable
                        // Debounce: typing "a", "ab", "abc" less than 100 ms apart cancels the
                        // first two posts and sends one request. ResultTask reads keyword when it
                        // runs, so it uses "abc".
                        mHandler.postDelayed(resultTask, 100);
                    }
                } else {
                    // Empty text cancels any pending suggestion request, hides the suggestion
                    // panel and brings back history; the button becomes 取消 so it closes the
                    // screen.
                    if (mHandler != null) mHandler.removeCallbacks(resultTask);
                    tvSearch.setText("取消");
                    rlSearchExtend.setVisibility(View.GONE);
                    llSearchHistory.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Compares the current looper with the main looper; used only in the log line inside
     * apiSearchSuggest.
     */
    public static boolean isInMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs on mHandler's looper and sends whatever keyword holds at that moment, not the value
     * from when it was posted.
     */
    public class ResultTask implements Runnable {
        @Override
        public void run() {
            //根据关键词异步搜索数据 联想搜索
            apiSearchSuggest();
        }
    }


    private void apiHotRank() {
        List<BlockBean> hotRankList = DataCache.readList(BaseApplication.getInstance(), BlockBean.class);
        // Cache first: a non-empty cache is rendered immediately. The network result is then only
        // saved for the next visit, so loadHotRank runs at most once per screen.
        final boolean hotRankCache = hotRankList.size() > 0;
        if (hotRankCache)
            loadHotRank(hotRankList);
        EasyHttp.post(this)
                .api(new SearchHotRankApi())
                .request(new HttpCallbackProxy<HttpData<List<BlockBean>>>(this) {
                    @Override
                    public void onHttpSuccess(HttpData<List<BlockBean>> result) {
                        if (result.isRequestSuccess()) {
                            List<BlockBean> list = result.getResult();
                            if (list != null && list.size() > 0) {
                                // Fresh data is rendered only when there was no cache; with a
                                // cache it shows up on the next open, after saveList below.
                                if (!hotRankCache) {
                                    loadHotRank(list);
                                }
                                DataCache.saveList(SearchvodActivity.this, list);
                            }
                        }
                    }
                });
    }

    /**
     * Builds one tab titled by block_name and one HotRankFragment per block, in list order. It
     * adds tabs without removing any, so it relies on the single call that apiHotRank guarantees.
     */
    public void loadHotRank(List<BlockBean> list) {
        ArrayList<String> arr_list = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            TabLayout.Tab tabItem = tabHotRank.newTab();
            tabItem.setText(list.get(i).getBlock_name());
            tabHotRank.addTab(tabItem);
            arr_list.add(list.get(i).getBlock_name());
            fragments.add(new HotRankFragment(this, list.get(i).getVod_list()));//传入电影列表
        }
        tabHotRank.setTabMode(TabLayout.MODE_SCROLLABLE);
        TabPagerAdapter hotRankFragmentAdapter = new TabPagerAdapter(getSupportFragmentManager());
        tabHotRank.setupWithViewPager(viewPagerHotRank);
        hotRankFragmentAdapter.setFragments(fragments);
        hotRankFragmentAdapter.setTitles(arr_list);
        viewPagerHotRank.setAdapter(hotRankFragmentAdapter);
    }

    /**
     * Sends the current keyword. A non-empty reply replaces the suggestion rows and hides the
     * empty view. An empty or null reply shows the empty view and keeps the old rows. Either way
     * history is hidden, while a failed request flag changes nothing.
     */
    private void apiSearchSuggest() {
        EasyHttp.post(this)
                .api(new SearchSuggestApi()
                        .setParams(keyword))
                .request(new HttpCallbackProxy<HttpData<List<SearchSuggestApi.Bean>>>(this) {
                    @Override
                    public void onHttpSuccess(HttpData<List<SearchSuggestApi.Bean>> result) {
                        if (result.isRequestSuccess()) {
                            List<SearchSuggestApi.Bean> list = result.getResult();
                            if (list != null && list.size() > 0) {
                                Logger.log("=========>>> 当前线程是否主线程 " + isInMainThread());
                                rlSearchExtend.setVisibility(View.VISIBLE);
                                rlSearchExtendEmpty.setVisibility(View.GONE);
                                suggestAdapter.replaceData(list);
                            } else {
                                rlSearchExtendEmpty.setVisibility(View.VISIBLE);
                            }
                            llSearchHistory.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Reads only the local cache and makes no network request here; an empty cache leaves the grid
     * empty. Called only in non-rank mode, the only mode where hotSearchAdapter exists.
     */
    public void apiHotWords() {
        List<WordsRecommendApi.Bean> hotwordList =
                DataCache.readList(BaseApplication.getInstance(), WordsRecommendApi.Bean.class);

        if (hotwordList.size() > 0) {
            hotSearchAdapter.replaceData(hotwordList);
        }
    }


    public class SuggestAdapter extends BaseQuickAdapter<SearchSuggestApi.Bean, BaseViewHolder> {

        public SuggestAdapter() {
            super(R.layout.item_search_extend_list);
        }

        @Override
        public void convert(BaseViewHolder helper, SearchSuggestApi.Bean item) {
            TextView tvSuggestName = helper.getView(R.id.tvSuggestName);
            // Uses keyword at bind time, so rows bound after further typing highlight the newer
            // keyword.
            tvSuggestName.setText(AppUtils.highlightKeyword(item.getTitle(), keyword));
        }
    }

    public void apiSearchHistory(List<XgloSearchHistoryEntity> daoList) {
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so chips get 10 px on every side whatever the screen density.
        layoutParams.setMargins(10, 10, 10, 10);
        // Clears existing chips first, so a repeat call rebuilds the strip instead of duplicating
        // it.
        flSearchHistory.removeAllViews();
        if (daoList.size() > 0) {
            for (int i = 0; i < daoList.size(); i++) {
                XgloSearchHistoryEntity bean = daoList.get(i);
                xgloaddItemHistory(bean, false);
            }
        }
    }

    public class HotSearchAdapter extends BaseQuickAdapter<WordsRecommendApi.Bean, BaseViewHolder> {

        public HotSearchAdapter() {
            super(R.layout.item_home_search_hot_search);
        }

        @Override
        public void convert(BaseViewHolder helper, WordsRecommendApi.Bean item) {
            TextView view = helper.getView(R.id.tvName);
            Drawable drawable = null;
            // "热" is checked before "新", so a mark containing both gets the hot icon; any other
            // mark gets the recommend icon.
            if (item.getMark().contains("热")) {
                drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_search_hot);
            } else if (item.getMark().contains("新")) {
                drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_search_new);
            } else {
                drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_search_recommd);
            }
            // The icon goes in the right slot, after the title text.
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            view.setText(item.getTitle());
            helper.setText(R.id.tvDes, item.getWord());
        }
    }

    /**
     * 增加搜索历史
     */
    public void addHistory(String searchName) {
        XgloSearchHistoryEntity bean = new XgloSearchHistoryEntity();
        // The current time is stored so entries carry when they were searched.
        bean.setTime(System.currentTimeMillis());
        bean.setName(searchName);
        xgloaddItemHistory(bean, true);
    }

    /**
     * 在流式布局最前面增加一项历史记录，isDaoAdd 为 true 时同时保存到数据库
     */
    public void xgloaddItemHistory(final XgloSearchHistoryEntity bean, boolean isDaoAdd) {
        // Duplicates are checked only against the newest chip. With chips "b", "a", adding "a"
        // again puts a second "a" in front, while adding "b" again does nothing.
        if (flSearchHistory.getChildCount() > 0) {
            TextView tv = flSearchHistory.getChildAt(0)
                    .findViewById(R.id.tvName);
            if (tv.getText().toString().equals(bean.getName())) {//判断是否前一个
                // Returning here also skips the store insert, so repeating the most recent term is
                // not saved twice.
                return;
            }
        }
        if (isDaoAdd) {
            // 保存到数据库
            if (SearchHistoryStore.getInstance().insert(bean) == 0) {
                Logger.log("========>>>. return ");
            }
        }

        llSearchHistory.setVisibility(View.VISIBLE);
        View itemH = LayoutInflater.from(this).inflate(R.layout.item_history_search, flSearchHistory, false);
        TextView tvName = itemH.findViewById(R.id.tvName);
        tvName.setText(bean.getName());
        // Tapping a chip searches its term again; addHistory moves a copy to the front unless it
        // is already first.
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText(bean.getName());
                searchWord = bean.getName();
                KeyboardUtils.hideSoftInput(SearchvodActivity.this);
                addHistory(searchWord);
                startSearch();
            }
        });
        // Index 0 keeps the newest chip first.
        flSearchHistory.addView(tvName, 0, layoutParams);
        // Caps the strip at ten: the eleventh chip, which is the oldest, is removed right after
        // insertion.
        if (flSearchHistory.getChildCount() == 11) {
            flSearchHistory.removeViewAt(10);
        }
    }

    @Override
    public void onClick(View v) {
        // Handles clicks from tvSearch and tvDelete in the activity, and from tvCancel and tvSure
        // in the dialog view.
        int id = v.getId();
        if (id == tvSearch.getId()) {
            if (tvSearch.getText().toString().equals("取消")) {
                finish();
            } else {
                String txt = etSearch.getText().toString();
                // Empty input is ignored. The untrimmed text becomes searchWord, while keyword is
                // trimmed, so " abc " and "abc" are not treated as equal.
                if (!TextUtils.isEmpty(txt)) {
                    searchWord = txt;
                    KeyboardUtils.hideSoftInput(this);
                    addHistory(txt);
                    startSearch();
                }
            }
        } else if (id == R.id.tvDelete) {
            if (historyEntityList != null) {
                clearHistoryDialog(true);
            }
        } else if (id == R.id.tvCancel) {
            if (mDialogClearHistory != null)
                mDialogClearHistory.dismiss();
        } else if (id == R.id.tvSure) {
            // Clears the chips and the persistent store together. historyEntityList itself is left
            // as loaded.
            llSearchHistory.setVisibility(View.GONE);
            flSearchHistory.removeAllViews();
            SearchHistoryStore.getInstance().clearAll();

            if (mDialogClearHistory != null)
                mDialogClearHistory.dismiss();
        }
    }

    private void startSearch() {
        llSuggest.setVisibility(View.GONE);
        llResult.setVisibility(View.VISIBLE);
        tvSearch.setText("取消");
        // Old pages are cleared from the pager before the list is refilled, then setAdapter forces
        // every tab to rebuild with the new searchWord.
        pagerAdapter.clear(viewPagerResult);//清空原有页面
        fragmentList.clear();
        // The type arguments follow the order 0, 2, 1, 3, 4 so that each fragment sits at the same
        // index as its title in titleList.
        fragmentList.add(SearchContentListFg.newInstance(0, searchWord));
        fragmentList.add(SearchContentListFg.newInstance(2, searchWord));
        fragmentList.add(SearchContentListFg.newInstance(1, searchWord));
        fragmentList.add(SearchContentListFg.newInstance(3, searchWord));
        fragmentList.add(SearchContentListFg.newInstance(4, searchWord));
        pagerAdapter.setFragments(fragmentList);
        viewPagerResult.setAdapter(pagerAdapter);
    }

    /**
     * Creates the dialog lazily on the first show and reuses it afterwards; false only dismisses a
     * dialog that already exists.
     */
    public void clearHistoryDialog(boolean show) {
        if (show) {
            if (mDialogClearHistory == null) {
                mDialogClearHistory = DialogHelper.createDialog(this, dialogClearHistory, true);
            }
            mDialogClearHistory.show();
        } else {
            if (mDialogClearHistory != null) {
                mDialogClearHistory.dismiss();
            }
        }
    }

}
