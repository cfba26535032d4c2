/*
 * Feeds a ViewPager from a fixed list of fragment instances: page i is fragments.get(i) and the
 * page count is the list size, so the list must not be null and its order sets the page order.
 */
package cn.com.seldavik.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * @Description: ViewPager 的 Fragment 适配器
 **/
public class FragmentVPAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments;

    public FragmentVPAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
