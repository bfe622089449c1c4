/*
 * Supplies the home screen's pager with four pages. getItem builds a fresh fragment for each
 * position. getCount and getPageTitle both read TITLES, so the page count always follows the
 * length of that array.
 */
package de.quaritra.breminale.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.v13.app.FragmentStatePagerAdapter;

import de.quaritra.breminale.R;
import de.quaritra.breminale.fragments.LocationsListFragment;
import de.quaritra.breminale.fragments.MessagesFragment;
import de.quaritra.breminale.fragments.MyScheduleFragment;
import de.quaritra.breminale.fragments.SocialStreamFragment;

/**
 * The four pages of the home screen, in the order of MainActivity's tabs.
 */
public class HomePageAdapter extends FragmentStatePagerAdapter {

    /**
     * The order must match getItem's cases: index 0 is the schedule, 1 explore, 2 stream and 3
     * messages.
     */
    private static final int[] TITLES = new int[]{R.string.page_title_my_schedule,
            R.string.page_title_explore, R.string.page_title_stream, R.string.page_title_messages};

    private final Context mContext;

    public HomePageAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return MyScheduleFragment.newInstance();
            case 1:
                return LocationsListFragment.newInstance();
            case 2:
                return SocialStreamFragment.newInstance();
            // Position 3, and any other position past 2, yields the messages page.
            default:
                return MessagesFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The position indexes TITLES directly, so a value outside 0..3 throws
        // ArrayIndexOutOfBoundsException.
        return mContext.getString(TITLES[position]);
    }
}
