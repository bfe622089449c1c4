/*
 * Supplies a pager with one event list fragment per page, each built for the current location id
 * and a day number one above the page index. The page count equals the length of the titles array.
 * Because getItemPosition reports every fragment as gone, calling setLocationId makes the pager
 * rebuild all pages for the new location.
 */
package de.quaritra.breminale.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import de.quaritra.breminale.fragments.EventListFragment;

/**
 * Adapter to handle multiple event list fragments
 */
public class DatePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Starts as five empty slots, and setPageTitles only accepts arrays of this same length.
     */
    private String[] titles = new String[5];
    private int locationId;

    public DatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public DatePagerAdapter(FragmentManager fm, String[] titles, int locationId) {
        super(fm);
        this.titles = titles;
        this.locationId = locationId;
    }

    /**
     * change location id and notify for new data
     *
     * @param locationId
     */
    public void setLocationId(int locationId) {
        this.locationId = locationId;
        this.notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Page index is zero-based while days start at one, so position 0 loads day 1 and position
        // 4 loads day 5.
        return EventListFragment.newInstance(locationId, position + 1);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    /**
     * set new page title
     * @param pageTitles
     */
    public void setPageTitles (String[] pageTitles) {
        // An array of a different length is ignored, so the page count cannot change through this
        // method.
        if (pageTitles.length != titles.length) {
            return;
        }
        this.titles = pageTitles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position % titles.length];
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager drop and recreate every fragment after notifyDataSetChanged, so the new
        // location id reaches the pages.
        return POSITION_NONE;
    }

}
