/*
 * Shows a web page in a WebView that fills the fragment. The URL travels in the fragment's
 * arguments, so it survives re-creation, and each create is recorded with the analytics tracker.
 */
package de.quaritra.breminale.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.quaritra.breminale.tracking.AnalyticsTracker;

/**
 * Shows the event's SoundCloud page.
 */
public class SoundcloudFragment extends Fragment {

	/**
	 * The argument key under which newInstance stores the URL and onCreateView reads it.
	 */
	private static final String SOUNDCLOUD_URL = "soundcloud_url";

	public static Fragment newInstance(String url) {
		SoundcloudFragment fm = new SoundcloudFragment();

		Bundle args = new Bundle();
		args.putString(SOUNDCLOUD_URL, url);

		fm.setArguments(args);
		return fm;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AnalyticsTracker.getInstance(getActivity().getBaseContext()).trackSoundCloudScreen(getActivity().getBaseContext());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		WebView webView = new WebView(getActivity());
		// Links open inside the tab instead of leaving the app.
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		// The page is fetched again from the URL every time the view is created.
		webView.loadUrl(getArguments().getString(SOUNDCLOUD_URL));
		return webView;
	}
}
