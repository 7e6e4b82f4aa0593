/*
 * Supplies the five fixed pages of a ViewPager and builds a new fragment for each position from 0
 * to 4. It also records the page the pager marks as primary, so callers can read the visible page
 * through getFragment.
 */
package com.jaltarex.enver.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.jaltarex.enver.fragment.CurveFragment;
import com.jaltarex.enver.fragment.EquipmentFragment;
import com.jaltarex.enver.fragment.HomePageFragment;
import com.jaltarex.enver.fragment.SettingFragment;
import com.jaltarex.enver.fragment.WarningFragment;

public class DetailViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Stays null until the pager first calls setPrimaryItem.
     */
    private Fragment currentFragment;

    public DetailViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        // Positions must stay within getCount(). Anything outside 0 to 4 falls through to null.
        switch (position) {
            case 0:
                return new HomePageFragment();
            case 1:
                return new CurveFragment();
            case 2:
                return new EquipmentFragment();
            case 3:
                return new WarningFragment();
            case 4:
                return new SettingFragment();
        }
        return null;
    }

    /**
     * Returns the page last passed to setPrimaryItem, or null before the first call.
     */
    public synchronized Fragment getFragment() {
        return currentFragment;
    }

    /**
     * 用于获取当前的Fragment对象
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Stored before super runs, so the field already holds the new primary page.
        currentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getCount() {

        // Must match the number of cases in getItem.
        return 5;
    }
}
