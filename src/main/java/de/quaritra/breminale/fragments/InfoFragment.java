/*
 * Shows a description text passed in through the fragment arguments in a single text view.
 */
package de.quaritra.breminale.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.quaritra.breminale.R;

public class InfoFragment extends Fragment {
	
	private static final String DESCRIPTION_TEXT = "description_text";
	
	private TextView mEventAbstract;

	
	public static Fragment newInstance(String description) {
		InfoFragment df = new InfoFragment();
		
		Bundle args = new Bundle();
		args.putString(DESCRIPTION_TEXT, description);
		
		df.setArguments(args);
		return df;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		Bundle extras = getArguments();

		View v = inflater.inflate(R.layout.fragment_infos, container, false);
		mEventAbstract = (TextView) v.findViewById(R.id.session_abstract);
		if (extras != null && extras.containsKey(DESCRIPTION_TEXT)) {
			// The fallback is used only if the key is present but maps to null, since the key was
			// checked above.
			mEventAbstract.setText(extras.getString(DESCRIPTION_TEXT, "No description"));
		}
		
		return v;
	}
}
