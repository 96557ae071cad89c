/*
 * Serves pages from a fixed fragment list, with optional titles matched by index.
 */
package com.galsavo.mimi.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 页面适配器，可带页面标题（与 Fragment 按下标一一对应）。
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;
    @Nullable
    private final String[] mTitles;

    public MyPagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
        this(fm, fragments, null);
    }

    public MyPagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragments, @Nullable String[] titles) {
        // With this behaviour only the page on screen is resumed, and the others go no further
        // than started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFragments = fragments;
        mTitles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // A missing title array, or one shorter than the fragment list, yields null; for example,
        // two titles with three fragments leave the third page untitled.
        return mTitles != null && position < mTitles.length ? mTitles[position] : null;
    }
}
