/*
 * Feeds a detail pager with an info page, a YouTube page and, when a SoundCloud URL is present, a
 * SoundCloud page. Each page is built from the description, band name or URL held in the adapter.
 * The setters change those values and call notifyDataSetChanged. Since getItemPosition returns
 * POSITION_NONE, every page is then rebuilt from the new values. Page titles come from a fixed
 * three-entry array indexed by position.
 */
package de.quaritra.breminale.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.util.Log;

import de.quaritra.breminale.fragments.InfoFragment;
import de.quaritra.breminale.fragments.SoundcloudFragment;
import de.quaritra.breminale.fragments.YoutubeFragment;
import de.quaritra.breminale.models.Event;

public class DetailPageAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = DetailPageAdapter.class.getName();
    private static final String[] titles = new String[]{"Details", "YouTube", "Soundcloud"};

    private String description;
    private String bandName;
    private String soundCloudUrl;

    public DetailPageAdapter(FragmentManager fm, String desc, String band, String soundCloud) {
        super(fm);
        this.description = desc;
        this.bandName = band;
        this.soundCloudUrl = soundCloud;
    }

    @Override
    public int getCount() {
        // A null URL or the literal text "null" in any case drops the last page, giving two pages,
        // so the SoundCloud page is only created when a URL exists.
        if (soundCloudUrl == null || soundCloudUrl.equalsIgnoreCase("null")) {
            return titles.length - 1;
        }
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        Log.d(TAG, "Position: " + position);
        switch (position) {
            case 0:
                fragment = InfoFragment.newInstance(this.description);
                break;
            case 1:
                fragment = YoutubeFragment.newInstance(this.bandName);
                break;
            case 2:
                fragment = SoundcloudFragment.newInstance(this.soundCloudUrl);
                break;
            default:
                // Not reached while getCount returns at most three pages.
                fragment = InfoFragment.newInstance("TEST!");
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps any position inside the three titles, for example position 4 maps to
        // "YouTube".
        return titles[position % titles.length];
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void setDescription(String description) {
        this.description = description;
        this.notifyDataSetChanged();
    }

    public void setBand(String name) {
        this.bandName = name;
        this.notifyDataSetChanged();
    }

    /**
     * Updates only the description and band name; the SoundCloud URL from the constructor stays as
     * it was.
     */
    public void setData(Event event) {
        this.description = event.getDesc();
        this.bandName = event.getName();
        this.notifyDataSetChanged();
    }
}
