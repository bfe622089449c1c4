/*
 * Shows the about dialog and records its opening with the analytics tracker.
 */
package de.quaritra.breminale.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import de.quaritra.breminale.R;
import de.quaritra.breminale.tracking.AnalyticsTracker;

/**
 * A dialog with a short text about the app.
 */
public class AboutDialogFragment extends DialogFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This runs in every onCreate, so a fragment the system re-creates, e.g. after rotation,
		// is tracked again.
		AnalyticsTracker.getInstance(getActivity().getBaseContext()).trackAboutScreen(getActivity().getBaseContext());
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The OK button has a null listener, so a tap on it only dismisses the dialog.
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.menu_about)
				.setMessage(R.string.about_text)
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
