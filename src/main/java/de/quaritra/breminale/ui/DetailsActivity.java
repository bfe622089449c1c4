/*
 * Hosts a DetailFragment for the event id taken from the intent, and closes when the action bar's
 * Up button is pressed.
 */
package de.quaritra.breminale.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import de.quaritra.breminale.fragments.DetailFragment;

/**
 * Shows the details of one event (extra "shown_index", the event _id) on a small screen.
 */
public class DetailsActivity extends Activity {

	protected static final String TAG = DetailsActivity.class.getName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// The fragment is added only on a fresh start. After re-creation the fragment manager
		// restores the existing one, and adding again would stack a second fragment.
		if (savedInstanceState == null) {
			// Without the extra, the id falls back to 1.
			int shownIndex = getIntent().getIntExtra(DetailFragment.SHOWN_INDEX, 1);
			getFragmentManager().beginTransaction()
					.add(android.R.id.content, DetailFragment.newInstance(shownIndex), "details")
					.commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// finish returns to whichever screen started this one, not to a fixed parent.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
