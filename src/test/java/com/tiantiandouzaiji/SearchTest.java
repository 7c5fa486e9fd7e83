/*
 * Robolectric tests for the search screen: debounced, highlighted suggestions, typed result tabs,
 * search history, the cached hot rank, hot words and the ad slot. ConfigManager switches and
 * DataCache lists are seeded before each SearchvodActivity starts, since the screen reads them on
 * creation. The static helpers also serve ScreensTest: they parse JSON lists, start activities,
 * read view texts after a forced layout, and fetch pager fragments.
 */
package com.tiantiandouzaiji;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.*;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SearchvodActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.*;
import com.google.gson.reflect.TypeToken;
import com.http.api.*;
import com.http.apibean.*;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import java.util.*;
import app.rank.HotRankFragment;
import f.ads.*;

public class SearchTest extends AppTest {

    static final Gson GSON = new Gson();
    static final String SHANHAI = "山海行动 山海情缘 山海精灵";

    static <T> List<T> list(Object json, Class<T> c) {
        // Builds the List<T> type at run time so Gson maps a JSON array, passed as a JsonElement
        // or a String, to typed beans.
        return GSON.fromJson(json.toString(), TypeToken.getParameterized(List.class, c).getType());
    }

    static <T extends Activity> T start(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    static SearchvodActivity open(int rank) {
        // Status 1 opens the searchrank switch and 0 closes it; the new activity reads this on
        // creation.
        ConfigManager.instance.saveSwitches(list("[{key:'searchrank',status:" + rank + "}]", SwitchApi.Bean.class));
        return start(SearchvodActivity.class);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String texts(ViewGroup g, int id) {
        // A forced measure and layout in 1000x5000 bounds makes lists attach their row views; only
        // attached rows are read.
        g.measure(0, 0);
        g.layout(0, 0, 1000, 5000);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < g.getChildCount(); i++) l.add(text(g.getChildAt(i), id));
        return String.join(" ", l);
    }

    static String tabs(TabLayout t) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < t.getTabCount(); i++) l.add(t.getTabAt(i).getText().toString());
        return String.join(" ", l);
    }

    static void search(SearchvodActivity a, String word) {
        a.etSearch.setText(word);
        a.tvSearch.performClick();
    }

    static Fragment fragment(ViewPager vp, int i) {
        // Switches without animation, then idles so the pager creates the page.
        vp.setCurrentItem(i, false);
        idle(0);
        // instantiateItem returns the fragment already added for that position, and finishUpdate
        // commits any transaction it started.
        Fragment f = (Fragment) vp.getAdapter().instantiateItem(vp, i);
        vp.getAdapter().finishUpdate(vp);
        return f;
    }

    static String page(ViewPager vp, int i) {
        RecyclerView rv = (RecyclerView) fragment(vp, i).getView();
        // Waits up to 2 s for rows; a page that stays empty yields "".
        waitFor(() -> rv.getAdapter().getItemCount() > 0, 2000);
        return texts(rv, android.R.id.text1);
    }

    @Test
    public void suggestionsDebouncedHighlightedAndTapped() {
        SearchvodActivity a = open(1);
        a.etSearch.setText("无此片");
        idle(100);
        // A term with no matches shows the empty view.
        assertTrue(waitFor(() -> a.rlSearchExtendEmpty.getVisibility() == View.VISIBLE, 3000));
        a.etSearch.setText("山");
        // Each edit restarts a 100 ms wait: after 99 ms and 99 ms no suggestions have loaded, and
        // 1 ms more sends the request for "山海".
        idle(99);
        a.etSearch.setText("山海");
        idle(99);
        assertFalse(waitFor(() -> a.suggestAdapter.getItemCount() > 0, 500));
        idle(1);
        assertTrue(waitFor(() -> a.rlSearchExtendEmpty.getVisibility() == View.GONE, 3000));
        assertEquals(SHANHAI, texts(a.rvSuggest, R.id.tvSuggestName));
        Spanned s = (Spanned) ((TextView) a.rvSuggest.getChildAt(1)).getText();
        Object span = s.getSpans(0, 4, ForegroundColorSpan.class)[0];
        // The highlight covers chars 0 to 2, the two typed characters.
        assertEquals("0-2", s.getSpanStart(span) + "-" + s.getSpanEnd(span));
        a.rvSuggest.getChildAt(1).performClick();
        assertEquals("山海情缘", page(a.viewPagerResult, 0));
    }

    @Test
    public void searchShowsFiveTypedTabsAndReplacesPages() {
        SearchvodActivity a = open(1);
        // The search action with an empty box shows no results.
        a.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.GONE, a.llResult.getVisibility());
        search(a, "山海");
        assertEquals("取消", a.tvSearch.getText().toString());
        assertEquals("全部 电视剧 电影 综艺 动漫", tabs(a.tabResult));
        // One list per tab in tab order; the fourth tab has no match.
        String[] found = {SHANHAI, "山海情缘", "山海行动", "", "山海精灵"};
        for (int i = 0; i < 5; i++) assertEquals(found[i], page(a.viewPagerResult, i));
        search(a, "长");
        assertEquals("长风破浪 长安十二时", page(a.viewPagerResult, 0));
        Fragment f = fragment(a.viewPagerResult, 0);
        a.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Searching again puts a new fragment at position 0.
        assertNotSame(f, fragment(a.viewPagerResult, 0));
        // A blank term turns the button into close, which finishes the activity.
        a.etSearch.setText(" ");
        a.tvSearch.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void historyNewestFirstKeptAndCleared() {
        SearchvodActivity a = open(1);
        // Eleven searches keep the newest ten, w11 down to w2.
        for (int i = 1; i <= 11; i++) search(a, "w" + i);
        // Tapping w6 at index 5 runs that search and puts w6 in front while its older entry stays,
        // which pushes w2 out; tapping the front w6 again changes nothing.
        a.flSearchHistory.getChildAt(5).performClick();
        assertEquals(View.VISIBLE, a.llResult.getVisibility());
        a.flSearchHistory.getChildAt(0).performClick();
        String shown = "w6 w11 w10 w9 w8 w7 w6 w5 w4 w3";
        assertEquals(shown, texts(a.flSearchHistory, R.id.tvName));
        // The history is stored, so a new screen shows the same list.
        assertEquals(shown, texts(open(1).flSearchHistory, R.id.tvName));
        a.findViewById(R.id.tvDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
        assertEquals(0, a.flSearchHistory.getChildCount());
        assertEquals(0, open(1).flSearchHistory.getChildCount());
    }

    @Test
    public void hotRankCachedFirstOrFetched() {
        SearchvodActivity a = open(1);
        assertTrue(waitFor(() -> tabs(a.tabHotRank).equals("电影 电视剧 综艺 动漫"), 3000));
        assertTrue(fragment(a.viewPagerHotRank, 3) instanceof HotRankFragment);
        assertEquals("夜航船 山海行动 长风破浪", page(a.viewPagerHotRank, 0));
        // A single cached block must be shown first on the next open.
        DataCache.saveList(a, list("[{block_name:'旧榜',vod_list:[]}]", BlockBean.class));
        SearchvodActivity b = open(1);
        assertEquals("旧榜", tabs(b.tabHotRank));
        // The fetched four blocks replace the cache, but the open screen keeps the cached tab.
        assertTrue(waitFor(() -> DataCache.readList(b, BlockBean.class).size() == 4, 3000));
        assertEquals("旧榜", tabs(b.tabHotRank));
    }

    @Test
    public void hotWordsIconByMarkAndTap() {
        DataCache.saveList(com.BaseApplication.getInstance(), list(server.data.get("words"), WordsRecommendApi.Bean.class));
        SearchvodActivity a = open(0);
        assertEquals("山海情缘 星际少年 山海", texts(a.rvHotSearch, R.id.tvName));
        int[] icons = {R.mipmap.icon_search_hot, R.mipmap.icon_search_new, R.mipmap.icon_search_recommd};
        for (int i = 0; i < 3; i++) {
            TextView tv = a.rvHotSearch.getChildAt(i).findViewById(R.id.tvName);
            // Rows are checked against the hot, new and recommend icons in order, read from each
            // row's right compound drawable.
            assertEquals(icons[i], shadowOf(tv.getCompoundDrawables()[2]).getCreatedFromResId());
        }
        a.rvHotSearch.getChildAt(0).performClick();
        // Row 0 opens a detail screen for vod 4; row 2 starts nothing and runs a search for its
        // word instead.
        assertEquals(4, nextStarted().getIntExtra("vod_id", 0));
        a.rvHotSearch.getChildAt(2).performClick();
        assertNull(nextStarted());
        assertEquals(SHANHAI, page(a.viewPagerResult, 0));
    }

    @Test
    public void adPosition6InContainer() {
        com.BaseApplication.getInstance().setAdResp(GSON.fromJson(server.data.get("ad"), AdResp.class));
        // SDKs are initialised from the server's ad config before the screen opens, so its ad
        // container fills with two views.
        AdManager.instance.initAdSdks();
        SearchvodActivity a = open(1);
        assertTrue(waitFor(() -> a.rlAdContainer.getChildCount() == 2, 3000));
    }
}
