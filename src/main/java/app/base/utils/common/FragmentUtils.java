/*
 * addFragments must run once first, putting every fragment into the container in one transaction;
 * showFragment then only flips visibility, through the manager of the chosen fragment.
 */
package app.base.utils.common;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * Keeps a set of fragments in one container and shows one of them at a time.
 */
public class FragmentUtils {

    public static void addFragments(FragmentManager fm, List<Fragment> fragments, int containerId, int shown) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            ft.add(containerId, fragments.get(i));
            // Hidden in the same transaction as its add, so only the fragment at shown ever
            // appears; an index outside the list hides them all.
            if (i != shown) ft.hide(fragments.get(i));
        }
        ft.commitNowAllowingStateLoss();
    }

    public static void showFragment(int index, List<Fragment> fragments) {
        // Every fragment must belong to this one manager, and the chosen fragment must be
        // attached, or requireFragmentManager throws.
        FragmentTransaction ft = fragments.get(index).requireFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == index) {
                ft.show(fragments.get(i));
            } else {
                ft.hide(fragments.get(i));
            }
        }
        ft.commitNowAllowingStateLoss();
    }
}
