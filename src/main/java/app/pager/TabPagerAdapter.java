/*
 * The adapter serves fragments it is given instead of making them, so setFragments, and setTitles
 * when tabs show titles, must be called before the pager asks for a count or item. Only the page
 * on screen is resumed; the others stay started.
 */
package app.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Pages of the given fragments, titled from the given titles at the same indexes.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private final FragmentManager fm;
    /**
     * Null until setFragments; getCount, getItem and clear all read it.
     */
    private List<Fragment> fragments;
    /**
     * Must be at least as long as fragments, since each page title is read at the same index.
     */
    private List<String> titles;

    public TabPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fm = fm;
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    /**
     * Removes the current fragments from the manager. Pages are found again by tag, so without
     * this the pager would bring back the old fragments instead of making new ones.
     */
    public void clear(ViewPager viewPager) {
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment f : fragments) {
            ft.remove(f);
        }
        // Synchronous, so the fragments are gone from the manager when this returns.
        ft.commitNowAllowingStateLoss();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
