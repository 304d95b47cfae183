package com.zenvolio.placesnearme;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import places.PlacesServer;

/**
 * Starts the app under Robolectric, its host here, as a user would: the places stand-in from
 * stubs/ runs on this machine, the device (Robolectric's shadows) has a network and a location
 * among its places, First shows its kinds, the kind given (1 to 60, default 9, cafe) is tapped and
 * MainActivity's rows are printed, then the first row is tapped and its place printed.
 * Run: mvn -q test-compile exec:java -Dkind=9
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	static int kind = Integer.getInteger("kind", 9);
	static PausedExecutorService background;

	public static void main(String[] args) {
		if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
			System.setProperty("robolectric.usePreinstrumentedJars", "false");
		}
		Result result = new JUnitCore().run(Start.class);
		result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		PlacesServer server = startPlaces("start-key", Integer.MAX_VALUE);
		device();
		First first = Robolectric.buildActivity(First.class).setup().get();
		print(first);
		tap((ListView) first.findViewById(R.id.kinds), kind - 1);
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				shadowOf(first).getNextStartedActivity()).setup().get();
		settle();
		print(main);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		if (alert != null && alert.isShowing()) {
			System.out.println(shadowOf(alert).getMessage());
		} else {
			tap(main.lv, 0);
			SinglePlaceActivity place = Robolectric.buildActivity(SinglePlaceActivity.class,
					shadowOf(main).getNextStartedActivity()).setup().get();
			settle();
			print(place);
		}
		server.stop();
	}

	/** Starts the places stand-in on this machine and points the app's places settings at it. */
	static PlacesServer startPlaces(String key, int quota) throws Exception {
		PlacesServer server = new PlacesServer(0, key, quota, "stubs/places/places.tsv");
		System.setProperty("places.url", server.url());
		System.setProperty("places.key", key);
		return server;
	}

	/**
	 * Gives the device a last known GPS location at the centre of the stand-in's places (its
	 * network is connected by default) and holds background tasks until settle().
	 */
	static void device() {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(48.8566);
		location.setLongitude(2.3522);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(
				Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
				location);
		background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	/** Runs the background tasks started so far, then what they post to the main thread. */
	static void settle() {
		shadowOf(getMainLooper()).idle();
		background.runAll();
		shadowOf(getMainLooper()).idle();
	}

	static void tap(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, (ViewGroup) list),
				position, position);
	}

	static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content));
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof Spinner) {
			System.out.println("[" + ((Spinner) view).getSelectedItem().toString().trim() + "]");
		} else if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++) {
				print(list.getAdapter().getView(i, null, (ViewGroup) list));
			}
		} else if (view instanceof TextView) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
