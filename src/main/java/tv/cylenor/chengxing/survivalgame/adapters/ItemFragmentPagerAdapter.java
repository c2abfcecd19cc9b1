/*
 * Gives a ViewPager one page for each entry of a fixed-order list of BaseFragment instances.
 * Because getItemPosition returns POSITION_NONE, the ViewPager treats every page as moved whenever
 * notifyDataSetChanged is called. It then destroys and instantiates the pages again instead of
 * keeping the old ones. instantiateItem and destroyItem only pass through to the superclass.
 */
package tv.cylenor.chengxing.survivalgame.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

import tv.cylenor.chengxing.survivalgame.fragments.BaseFragment;

public class ItemFragmentPagerAdapter  extends FragmentPagerAdapter {
    private List<BaseFragment> fragments;

    public ItemFragmentPagerAdapter(FragmentManager fragmentManager, List<BaseFragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int pos) {
        return fragments.get(pos);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
