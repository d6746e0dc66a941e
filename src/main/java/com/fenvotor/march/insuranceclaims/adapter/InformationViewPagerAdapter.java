/*
 * Pages article categories as fragments. A position indexes both the fragment list and the
 * category list. setPrimaryItem records the page currently in front, and finishUpdate then hides
 * every other added page and shows that one in a single transaction.
 */
package com.fenvotor.march.insuranceclaims.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.fenvotor.march.insuranceclaims.bean.resBean.GetArticleCategoryData;

import java.util.List;

/**
 * One page per article category: the page fragments and the category names as page titles.
 * The screens drive it by hand into a plain container (instantiateItem, setPrimaryItem,
 * finishUpdate), so finishUpdate leaves only the primary page shown.
 */
public class InformationViewPagerAdapter extends FragmentPagerAdapter {

    private final FragmentManager fragmentManager;
    private final List<Fragment> fragmentList;
    private final List<GetArticleCategoryData> titleList;
    /**
     * The fragment last passed to setPrimaryItem. It stays null until the first call, which makes
     * finishUpdate skip the show/hide pass.
     */
    private Fragment primary;

    public InformationViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList,
                                       List<GetArticleCategoryData> titleList) {
        super(fm);
        fragmentManager = fm;
        this.fragmentList = fragmentList;
        this.titleList = titleList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titleList must hold at least getCount() entries, since a position past its end throws.
        return titleList.get(position).getCategoryName();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        primary = (Fragment) object;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        // Before any primary page is known there is nothing to show, so no transaction is begun.
        if (primary == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragmentList) {
            // Only fragments already added are hidden; pages never instantiated are skipped.
            if (fragment != primary && fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        // commitNowAllowingStateLoss runs the hide/show at once, so the visible page is settled
        // when finishUpdate returns, and it does not throw after the host's state is saved.
        transaction.show(primary).commitNowAllowingStateLoss();
    }
}
