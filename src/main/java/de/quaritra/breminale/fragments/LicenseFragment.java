/*
 * Shows the bundled license page in a web view inside a dialog, with a title from string
 * resources, and records a view of the license screen in analytics when the fragment is created.
 */
package de.quaritra.breminale.fragments;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import de.quaritra.breminale.R;
import de.quaritra.breminale.tracking.AnalyticsTracker;

public class LicenseFragment extends DialogFragment {
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AnalyticsTracker.getInstance(getActivity().getBaseContext()).trackLicenseScreen(getActivity().getBaseContext());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_license, container);
		WebView webView = (WebView) view.findViewById(R.id.license_webview);
		// The page is read from the app's assets, so no network access is needed.
		webView.loadUrl("file:///android_asset/licenses.html");
		// Sets the dialog title each time the view is created, using the menu's license label.
		getDialog().setTitle(getResources().getString(R.string.menu_licenses));
		return view;
	}
}
