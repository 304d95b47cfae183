/*
 * Loads one place's details, using the reference passed in the intent, and shows its name, its
 * address and its distance from the user. onCreate starts LoadSinglePlaceDetails. Its background
 * step stores the fetched details in the placeDetails field, and onPostExecute reads that field on
 * the main thread, so the two steps share it. The user's coordinates arrive as string extras in
 * the same intent.
 */
package com.zenvolio.placesnearme;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

public class SinglePlaceActivity extends Activity {

	PlaceDetails placeDetails;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_place);
		new LoadSinglePlaceDetails().execute(getIntent().getStringExtra(
				MainActivity.KEY_REFERENCE));
	}

	/** Fetches the place's details in the background and shows them. */
	class LoadSinglePlaceDetails extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... args) {
			try {
				// Any failure leaves placeDetails null, and onPostExecute then reports the status
				// as "no answer".
				placeDetails = new GooglePlaces().getPlaceDetails(args[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			String status = placeDetails == null ? "no answer" : placeDetails.status;
			// A status other than OK, or OK without a result, shows an alert naming the status. An
			// unknown reference gives NOT_FOUND, for example.
			if (!"OK".equals(status) || placeDetails.result == null) {
				AlertDialog alertDialog = new AlertDialog.Builder(SinglePlaceActivity.this).create();
				alertDialog.setTitle("Place Error");
				alertDialog.setMessage("Sorry, the place could not be loaded: " + status);
				alertDialog.show();
				return;
			}
			Place place = placeDetails.result;
			// Double.parseDouble throws if the user_latitude or user_longitude extra is missing,
			// because getStringExtra then returns null.
			double distance = MainActivity.calculateDistance(
					Double.parseDouble(getIntent().getStringExtra("user_latitude")),
					Double.parseDouble(getIntent().getStringExtra("user_longitude")),
					place.geometry.location.lat, place.geometry.location.lng);
			((TextView) findViewById(R.id.name)).setText(place.name);
			((TextView) findViewById(R.id.address)).setText(place.formatted_address);
			((TextView) findViewById(R.id.distance)).setText(distance + " KM");
		}
	}
}
