/*
 * Robolectric tests of the search screen and the place screen, run against a local HTTP places
 * server. Before each test, setUp starts that server with key test-key and a quota of 1000, gives
 * the device a GPS fix and background tasks that stay paused, and selects kind 9. Because
 * startPlaces sets the places.url and places.key system properties, each setUp also undoes any key
 * or URL that an earlier test changed. Results appear only after Start.settle, which runs the
 * paused background work and then what it posts to the main thread.
 */
package com.zenvolio.placesnearme;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Locale;
import java.util.Map;

import places.PlacesServer;

/** Nearby search, radius, units, service answers and one place, against the places stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlacesTest {

	/**
	 * Some tests stop this server and start a new one, so tearDown stops whichever server is
	 * current.
	 */
	PlacesServer server;

	@Before
	public void setUp() throws Exception {
		server = Start.startPlaces("test-key", 1000);
		Start.device();
		// Kind 9 is the kind whose places, the cafes, appear in the expected rows below.
		First.item = 9;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static MainActivity search() {
		// setup runs the activity through onResume. The search's background step then waits until
		// settle.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Start.settle();
		return main;
	}

	private static String rows(MainActivity main) {
		// Each adapter item is a map keyed by KEY_NAME and DISTANCE. The cast fails if the adapter
		// holds anything else, and a null adapter throws.
		ListAdapter adapter = main.lv.getAdapter();
		String rows = "";
		for (int i = 0; i < adapter.getCount(); i++) {
			Map<?, ?> row = (Map<?, ?>) adapter.getItem(i);
			// Rows are joined as "name distance; ", so an empty adapter gives "".
			rows += row.get(MainActivity.KEY_NAME) + " " + row.get(MainActivity.DISTANCE) + "; ";
		}
		return rows;
	}

	private static String alert() {
		// This returns the latest dialog even if an earlier step showed it, so each check relies
		// on the step just before it showing a new one.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void searchListsTheKindWithinTheRadiusByDistance() throws Exception {
		MainActivity main = search();
		// The default radius keeps two cafes, with distances in kilometres from the fix set in
		// Start.device.
		assertEquals("Cafe du Coin 0.6 KM; Le Petit Cafe 1.4 KM; ", rows(main));

		// Radius position 5 is wide enough to add a third cafe, 4.2 km away.
		main.radiusSpinner.setSelection(5);
		Start.settle();
		assertEquals("Cafe du Coin 0.6 KM; Le Petit Cafe 1.4 KM; Cafe de la Gare 4.2 KM; ",
				rows(main));

		main.unitSpinner.setSelection(1);
		Start.settle();
		// Unit position 1 shows miles with two decimals. The 4.2 km cafe, for example, reads 2.60
		// MI.
		assertEquals("Cafe du Coin 0.37 MI; Le Petit Cafe 0.86 MI; Cafe de la Gare 2.60 MI; ",
				rows(main));

		// the service is needed only while the search works in the background
		main.radiusSpinner.setSelection(0);
		// These steps are settle split in two, so the server can stop after the request is served
		// but before the result is posted. The single row still appears.
		shadowOf(getMainLooper()).idle();
		Start.background.runAll();
		server.stop();
		shadowOf(getMainLooper()).idle();
		// Radius position 0 keeps only the nearest cafe, and the unit stays miles.
		assertEquals("Cafe du Coin 0.37 MI; ", rows(main));

		// OK, but the only place is where the user stands: no row, and the dialog goes
		Location here = new Location(LocationManager.GPS_PROVIDER);
		// Same latitude as the fix in Start.device, but further east.
		here.setLatitude(48.8566);
		here.setLongitude(2.3672);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(
				Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		// The previous server was stopped above, so a new one is started; this also points
		// places.url at its port.
		server = Start.startPlaces("test-key", 1000);
		First.item = 43;
		main = search();
		// A place at zero distance gives no rows, and the test expects no adapter at all and a
		// dismissed progress dialog.
		assertEquals(null, main.lv.getAdapter());
		assertFalse(main.pDialog.isShowing());
	}

	@Test
	public void serviceAnswersShowTheirAlerts() throws Exception {
		// With the server stopped, the request cannot connect, and the screen shows its generic
		// error.
		server.stop();
		MainActivity main = search();
		assertEquals("Sorry error occured.", alert());
		server = Start.startPlaces("test-key", 1000);

		// Kind 60 has no results here, so the server answers ZERO_RESULTS on the next search.
		First.item = 60;
		// A change of the radius spinner searches again, reading First.item anew.
		main.radiusSpinner.setSelection(0);
		Start.settle();
		assertEquals("Sorry no places found. Please increase the radius", alert());
		assertEquals("", rows(main));

		// GooglePlaces reads places.key on every request, so the next search sends this key and
		// gets REQUEST_DENIED.
		System.setProperty("places.key", "wrong-key");
		// Position 2 differs from the current 0; selecting the same position again would not fire
		// the listener.
		main.radiusSpinner.setSelection(2);
		Start.settle();
		assertEquals("Sorry error occured. Request is denied", alert());
	}

	@Test
	public void overQueryLimitIsCountedAndSearchedAgain() throws Exception {
		server.stop();
		// With a quota of 0, every request carrying the right key is answered OVER_QUERY_LIMIT.
		server = Start.startPlaces("test-key", 0);
		MainActivity main = search();
		assertEquals(1, main.pref.getInt("pos", 0));
		Start.settle();
		// The first over-limit answer stores pos 1. The next settle runs the search the screen
		// started again, and that raises pos to 2.
		assertEquals(2, main.pref.getInt("pos", 0));

		// past 49 the toast shows and the search stops
		main.editor.putInt("pos", 49).commit();
		Start.settle();
		Start.settle();
		// From 49, one more over-limit answer gives 50. After that the test expects no further
		// search, since pos stays at 50, and no progress dialog.
		assertEquals(50, main.pref.getInt("pos", 0));
		assertFalse(main.pDialog.isShowing());
	}

	@Test
	public void noNetworkOrNoLocationShowsItsAlert() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment
				.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A disconnected active network makes ConnectionDetector report no internet, so the search
		// stops at its alert.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.DISCONNECTED));
		search();
		assertEquals("Please connect to working Internet connection", alert());

		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED));
		// Clearing the GPS fix leaves GPSTracker without a location, since no other provider has
		// one here.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(
				Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		search();
		assertEquals("Couldn't get location information. Please enable GPS", alert());
	}

	@Test
	public void calculateDistanceRoundsToTwoDecimalsAndIsZeroUnderAMetre() {
		// 0.01 degrees of latitude is about 1.11 km. 0.000005 degrees is about 0.56 m, which
		// rounds to 0.
		assertEquals(1.11, MainActivity.calculateDistance(0, 0, 0.01, 0), 0);
		assertEquals(0, MainActivity.calculateDistance(0, 0, 0.000005, 0), 0);
		Locale locale = Locale.getDefault();
		// Germany writes decimals with a comma, so this check ensures the rounding gives the same
		// number under such a locale.
		Locale.setDefault(Locale.GERMANY);
		assertEquals(1.11, MainActivity.calculateDistance(0, 0, 0.01, 0), 0);
		// Restores the default locale so that later tests run under the original one.
		Locale.setDefault(locale);
	}

	@Test
	public void tapOnARowOpensThatPlace() {
		MainActivity main = search();
		// Row 1 is the second-nearest cafe, whose reference is cafe-2.
		Start.tap(main.lv, 1);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("cafe-2", intent.getStringExtra(MainActivity.KEY_REFERENCE));

		// The details screen is built from the very intent the tap started, which carries the
		// reference and the user's coordinates.
		SinglePlaceActivity place = Robolectric.buildActivity(SinglePlaceActivity.class, intent)
				.setup().get();
		Start.settle();
		assertEquals("Le Petit Cafe", ((TextView) place.findViewById(R.id.name)).getText());
		assertEquals("21 Rue de la Roquette, Paris",
				((TextView) place.findViewById(R.id.address)).getText());
		// The same 1.4 km as in the list, computed again from the intent's coordinates.
		assertEquals("1.4 KM", ((TextView) place.findViewById(R.id.distance)).getText());

		// An unknown reference makes the server answer NOT_FOUND, and the screen shows that status
		// in its alert.
		intent.putExtra(MainActivity.KEY_REFERENCE, "no-such-place");
		Robolectric.buildActivity(SinglePlaceActivity.class, intent).setup();
		Start.settle();
		assertEquals("Sorry, the place could not be loaded: NOT_FOUND", alert());
	}
}
