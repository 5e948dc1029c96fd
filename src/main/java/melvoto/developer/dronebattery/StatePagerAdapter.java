/*
 * Keeps two parallel lists filled by addFragment, so a fragment and its title share an index, and
 * getItem, getCount and getPageTitle all read them by that index for the pager.
 */
package melvoto.developer.dronebattery;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages over the fragments handed in with addFragment, in that order, titled as given.
 */
public class StatePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Entries are only ever appended; a position past the end makes get throw
     * IndexOutOfBoundsException.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public StatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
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
