package sk.calmetia.gui.fragments.settings;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The settings pages of SettingsActivity; titles are matched to the fragments by position.
 */
public class SettingsFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<SettingsBaseFragment> fragments;
    private List<String> titles;

    public SettingsFragmentPagerAdapter(FragmentManager fm, List<SettingsBaseFragment> fragments, List<String> titles) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /** Pages keep their views: OK reads every page's values in refreshProps. */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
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
