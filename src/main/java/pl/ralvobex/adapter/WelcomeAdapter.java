/*
 * Supplies pager pages from a list of welcome fragments. Each add call appends one page made from
 * the given index, and the page count always equals the list size.
 */
package pl.ralvobex.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import pl.ralvobex.fragment.WelcomeViewPagerFragment;

public class WelcomeAdapter extends FragmentPagerAdapter {

    public ArrayList<WelcomeViewPagerFragment> fragments = new ArrayList<>();

    public WelcomeAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The index only goes to the fragment factory. It does not choose a position, because the new
     * page is always appended at the end.
     */
    public void add(int index) {
        WelcomeViewPagerFragment fragment = WelcomeViewPagerFragment.newInstance(index);
        fragments.add(fragment);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
