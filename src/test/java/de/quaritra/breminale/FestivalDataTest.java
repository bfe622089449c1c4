package de.quaritra.breminale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;


import backend.FestivalServer;

import de.quaritra.breminale.database.BreminaleContract;
import de.quaritra.breminale.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FestivalDataTest {

    private FestivalServer mServer;
    private Context mContext;

    @Before
    public void setUp() throws Exception {
        mServer = TestBackend.start();
        mContext = RuntimeEnvironment.getApplication();
    }

    private int count(Uri uri) {
        Cursor c = mContext.getContentResolver().query(uri, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    private void startAndLoad() {
        Robolectric.buildActivity(MainActivity.class).setup();
        TestBackend.await("first load", () -> count(BreminaleContract.Dates.CONTENT_URI) == 5
                && count(BreminaleContract.Locations.CONTENT_URI) == 19
                && count(BreminaleContract.Events.CONTENT_URI) == 23
                && count(BreminaleContract.Messages.CONTENT_URI) == 3);
    }

    @Test
    public void firstStartLoadsEverythingOnce() {
        startAndLoad();
        long lastUpdate = PreferenceManager.getDefaultSharedPreferences(mContext).getLong("lastupdate", 0);
        assertTrue(lastUpdate > 0);
        int requests = mServer.getRequests().size();

        Robolectric.buildActivity(MainActivity.class).setup();
        TestBackend.await("second start", () -> true);
        assertEquals(lastUpdate, PreferenceManager.getDefaultSharedPreferences(mContext).getLong("lastupdate", 0));
        assertEquals(requests, mServer.getRequests().size());
    }
}
