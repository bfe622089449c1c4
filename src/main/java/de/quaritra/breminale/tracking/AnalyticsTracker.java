/*
 * Sends Google Analytics hits for user actions and screen views through one shared Tracker built
 * from the R.xml.app_tracker configuration. Event methods send an EventBuilder hit with a fixed
 * category and, as action, either the passed name or a fixed string. Screen methods first set the
 * tracker's screen name from a string resource and then send an AppViewBuilder hit. The screen
 * name stays on the shared tracker after the call, so it also applies to later hits until another
 * screen method replaces it.
 */
package de.quaritra.breminale.tracking;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.quaritra.breminale.R;

public class AnalyticsTracker {
	
	/**
	 * Created on the first getInstance call and then shared by every caller.
	 */
	private static AnalyticsTracker uniqueInstance;
	private Tracker tracker = null;
	private static final String CATEGORY_LOCATION_CLICK = "location_click";
	private static final String CATEGORY_EVENT = "event_click";
	private static final String CATEGORY_ADD_TO_FAVORITS = "event_add_to_favorits";
	private static final String CATEGORY_REMOVE_FROM_FAVORITS = "event_removed_from_favorits";
	private static final String CATEGORY_BTN_CLICK = "button_click";
	
	/**
	 * Synchronized so that two first calls at once still create only one instance; the context of
	 * any later call is ignored.
	 */
	public static synchronized AnalyticsTracker getInstance(Context ctx) {
		if(uniqueInstance == null) {
			uniqueInstance = new AnalyticsTracker(ctx);
		}
		return uniqueInstance;
	}
	
	private AnalyticsTracker(Context ctx) {
		setTracker(GoogleAnalytics.getInstance(ctx).newTracker(R.xml.app_tracker));
	}

	public Tracker getTracker() {
		return tracker;
	}

	/**
	 * Public, so replacing the tracker here changes where every caller's hits go, because all
	 * callers share the one instance.
	 */
	public void setTracker(Tracker tracker) {
		this.tracker = tracker;
	}
	
	/**
	 * For example, trackLocationClick("Flut") sends category location_click with action Flut.
	 */
	public void trackLocationClick(String locationName) {
		tracker.send(new HitBuilders.EventBuilder()
		.setCategory(CATEGORY_LOCATION_CLICK)
		.setAction(locationName).build());
	}
	
	public void trackEventClick(String eventName) {
		tracker.send(new HitBuilders.EventBuilder()
		.setCategory(CATEGORY_EVENT)
		.setAction(eventName).build());
	}
	
	public void trackAddToFavorit(String eventName) {
		tracker.send(new HitBuilders.EventBuilder()
		.setCategory(CATEGORY_ADD_TO_FAVORITS)
		.setAction(eventName).build());
	}
	
	public void trackRemovedFromFavorit(String eventName) {
		tracker.send(new HitBuilders.EventBuilder()
		.setCategory(CATEGORY_REMOVE_FROM_FAVORITS)
		.setAction(eventName).build());
	}
	
	/**
	 * The about and license buttons share the button_click category and differ only by action.
	 */
	public void trackMenuButtonAbout() {
		tracker.send(new HitBuilders.EventBuilder()
		.setCategory(CATEGORY_BTN_CLICK)
		.setAction("about").build());
	}
	
	public void trackMenuButtonLicense() {
		tracker.send(new HitBuilders.EventBuilder()
		.setCategory(CATEGORY_BTN_CLICK)
		.setAction("license").build());
	}
	
	public void trackFavoritScreen(Context ctx) {
		// The screen name has to be set before send so that the hit built next is reported for
		// this screen.
		tracker.setScreenName(ctx.getString(R.string.favoritScreen));
		tracker.send(new HitBuilders.AppViewBuilder().build());
	}
	
	public void trackSocialScreen(Context ctx) {
		tracker.setScreenName(ctx.getString(R.string.socialScreen));
		tracker.send(new HitBuilders.AppViewBuilder().build());
	}
	
	public void trackLocationListScreen(Context ctx) {
		tracker.setScreenName(ctx.getString(R.string.locationListScreen));
		tracker.send(new HitBuilders.AppViewBuilder().build());
	}
	
	public void trackEventListScreen(Context ctx) {
		tracker.setScreenName(ctx.getString(R.string.eventListScreen));
		tracker.send(new HitBuilders.AppViewBuilder().build());
	}
	
	public void trackDetailScreen(Context ctx) {
		tracker.setScreenName(ctx.getString(R.string.detailScreen));
		tracker.send(new HitBuilders.AppViewBuilder().build());
	}
	
	public void trackYoutubeSceen(Context ctx) {
		tracker.setScreenName(ctx.getString(R.string.youtubeSceen));
		tracker.send(new HitBuilders.AppViewBuilder().build());
	}
	
	public void trackSoundCloudScreen(Context ctx) {
		tracker.setScreenName(ctx.getString(R.string.soundCloudScreen));
		tracker.send(new HitBuilders.AppViewBuilder().build());
	}
	
	public void trackMapScreen(Context ctx) {
		tracker.setScreenName(ctx.getString(R.string.mapScreen));
		tracker.send(new HitBuilders.AppViewBuilder().build());
	}
	
	public void trackAboutScreen(Context ctx) {
		// Uses the about dialog's string as the screen name.
		tracker.setScreenName(ctx.getString(R.string.about_dialog));
		tracker.send(new HitBuilders.AppViewBuilder().build());
	}
	
	/**
	 * Also counted under button_click, with the action MapView.
	 */
	public void trackMapClick() {
		tracker.send(new HitBuilders.EventBuilder()
		.setCategory(CATEGORY_BTN_CLICK)
		.setAction("MapView").build());
	}
	
	public void trackLicenseScreen(Context ctx) {
		tracker.setScreenName(ctx.getString(R.string.license_dialog));
		tracker.send(new HitBuilders.AppViewBuilder().build());
	}

}
