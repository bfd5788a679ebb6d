/*
 * ViewPager adapter that keeps fragments and their tab titles in two parallel lists filled by
 * addFragment, so index i in each list describes the same tab. The pager reads count, pages and
 * titles from those lists, and removeExtraTab trims the third tab and notifies the pager.
 */
package org.zalrivan.easybible.base.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public final class FragmentTabAdapter extends FragmentStatePagerAdapter {
    /**
     * Raw lists: fragments holds Fragment and titles holds the matching title, cast back on read.
     */
    public final ArrayList fragments = new ArrayList();
    public final ArrayList titles = new ArrayList();

    public FragmentTabAdapter(FragmentManager fm) {
        super(fm);
    }

    public final void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    public final int getCount() {
        return fragments.size();
    }

    public final Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    public final CharSequence getPageTitle(int position) {
        return (CharSequence) titles.get(position);
    }

    public final int getItemPosition(@NonNull Object object) {
        return super.getItemPosition(object);
    }

    public final void removeExtraTab() {
        ArrayList fragmentList = this.fragments;
        // Acts only when there are at least three tabs and removes just the one at index 2: with
        // four tabs it leaves three, and calling it again removes the new third tab.
        if (2 < fragmentList.size()) {
            fragmentList.remove(2);
            this.titles.remove(2);
            notifyDataSetChanged();
        }
    }
}
