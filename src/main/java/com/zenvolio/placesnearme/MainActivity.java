/*
 * Shows places of one category near the user's GPS position, listed by distance. Choosing a radius
 * or unit in the spinners starts a LoadPlaces task. The task maps First.item to a place type, runs
 * a GooglePlaces search, then fetches details for each result to work out its distance.
 * onPostExecute turns the results into sorted list rows, or shows an alert for the returned
 * status. The radius, the unit and the static distance field are shared between the listeners, the
 * task and GetDistance. A count of over-limit responses is kept in SharedPreferences and controls
 * how often the search is retried.
 */
package com.zenvolio.placesnearme;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ShareActionProvider;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

/**
 * Loads nearby places on demand and shows them in the ListView; the back button leads to First.
 */
public class MainActivity extends Activity {

	/**
	 * Checked only once, in onCreate, to decide whether the spinners and list get any listeners.
	 */
	ConnectionDetector cd;
	/**
	 * Search radius in meters, set by the radius spinner and read by LoadPlaces.doInBackground. It
	 * is static, so it is shared by every instance.
	 */
	public static double radius = 0.0;
	GPSTracker gps;
	AlertDialog alertDialog;
	Boolean isInternetPresent = false;
	/**
	 * Last distance converted to miles (km times 0.621371192237).
	 */
	double miles;
	/**
	 * A spinner reports its initial selection. This flag skips the unit spinner's first KM report,
	 * so only the radius spinner's initial report starts the first load.
	 */
	boolean unitSelectedOnce = false;
	ArrayAdapter radiusAdapter, unitAdapter;
	Spinner radiusSpinner, unitSpinner;
	int D = 1;
	int nop = 0;
	/**
	 * Mirrors the "pos" preference, which counts OVER_QUERY_LIMIT responses across app runs.
	 */
	static int overLimitCount = 0;
	/**
	 * Place coordinates as strings, written by GetDistance for the most recently looked-up place.
	 */
	String latitude, longitude;
	/**
	 * Padded display labels in km. The index selects the radius, e.g. index 6 ("15") gives radius
	 * 15000 m.
	 */
	String radiusLabels[] = { "       1", "       2", "       3", "       4", "       5",
			"       10", "       15", "       20", "       25" };
	/**
	 * Index 0 sets unit to "KM" and index 1 sets "MI" in the unit spinner listener.
	 */
	String unitLabels[] = { "       KM", "       MI" };
	// KEY Strings

	public static String KEY_REFERENCE = "reference"; // id of the place
	public static String KEY_NAME = "name"; // name of the place
	public static String KEY_VICINITY = "vicinity"; // Place area name
	/**
	 * Distance in km rounded to two decimals, or 0 when no distance could be computed. GetDistance
	 * writes it and onPostExecute reads it back per place.
	 */
	public static double distance;
	/**
	 * Used as the HashMap key for the formatted distance text, not as the displayed suffix.
	 */
	public static String DISTANCE = " km"; // distance from user to place

	// ArrayList
	ArrayList<HashMap<String, String>> placesListItems = new ArrayList<HashMap<String, String>>();
	/**
	 * Only "KM" or "MI". It decides how onPostExecute formats each distance but does not change
	 * the search radius.
	 */
	public String unit = "KM";
	Button btnShowOnMap;
	GooglePlaces googlePlaces;
	PlacesList nearPlaces;
	PlaceDetails placeDetails;
	/**
	 * Created only when internet is present, which is also the only case where LoadPlaces can be
	 * started.
	 */
	public ProgressDialog pDialog;
	public static int pos;
	/**
	 * Place type for the search. It is not reset, so an item outside 1..60 reuses the previous
	 * run's type (null on the first run).
	 */
	String types;
	Button settings;
	TabHost tabHost;
	ListView lv;
	/**
	 * Ad unit used for the interstitial requested in onBackPressed.
	 */
	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	private ShareActionProvider mShareActionProvider;
	/**
	 * Private "MyPref" file; key "pos" holds the persisted over-limit count.
	 */
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	private InterstitialAd interstitialAd;
	private AdView adView;

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// One dialog is created here and reused by every showAlertDialog call, which overwrites
		// its title and message.
		alertDialog = new AlertDialog.Builder(this).create();

		cd = new ConnectionDetector(getApplicationContext());

		radiusSpinner = findViewById(R.id.spinner1);
		unitSpinner = findViewById(R.id.spinner2);

		pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		editor = pref.edit();

		// Defaults to 0 on first run, before any over-limit response has been stored.
		overLimitCount = pref.getInt("pos", 0);

		Log.v("---------initially", "---------------" + overLimitCount);

		// Allow network calls on the main UI thread
		try {
			// GetDistance fetches place details in LoadPlaces' background work, off the UI
			// thread; any failure to set this policy is ignored.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		} catch (Exception e) {
		}

		// Checked once. When offline, no listeners are attached below, so the spinners never start
		// a search.
		isInternetPresent = cd.isConnectingToInternet();

		if (isInternetPresent == false) {

			// title of the dialog , Message, Status(true,fail)
			showAlertDialog(MainActivity.this, "Internet Connection Error",
					"Please connect to working Internet connection", false);

		} else {
			// Not cancelable, so it stays up until an onPostExecute branch dismisses it.
			pDialog = new ProgressDialog(this);
			// Set progressbar title
			pDialog.setMessage(Html
					.fromHtml("<b>Search</b><br/>Loading Places..."));
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);

			// The location is read again at each search and each distance calculation, not cached
			// here.
			gps = new GPSTracker(MainActivity.this);
			// Check if GPS enabled
			if (gps.canGetLocation()) {

				Log.d("Your Location", "latitude:" + gps.getLatitude()
						+ ", longitude: " + gps.getLongitude());

				// Dividers are removed, so the list_item layout alone separates the rows.
				lv = findViewById(R.id.list);
				lv.setDivider(null);
				lv.setDividerHeight(0);

				radiusAdapter = new ArrayAdapter(getApplicationContext(), R.layout.text,
						radiusLabels);
				unitAdapter = new ArrayAdapter(getApplicationContext(), R.layout.text,
						unitLabels);

				radiusSpinner.setAdapter(radiusAdapter);
				// Default radius index 1. The spinner's initial report then sets radius to 2000
				// and starts the first load.
				radiusSpinner.setSelection(1);
				unitSpinner.setAdapter(unitAdapter);
				radiusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {

						// Each position sets the radius and starts a new task. A fresh LoadPlaces
						// is needed each time because an AsyncTask can execute only once.
						if (unit.equals("KM")) {
							switch (position) {
							case 0:
								radius = 1000;
								try {
									new LoadPlaces().execute();

								} catch (Exception e) {

								}
								break;
							case 1:
								radius = 2000;
								try {
									new LoadPlaces().execute();

								} catch (Exception e) {

								}
								break;
							case 2:
								radius = 3000;
								try {
									new LoadPlaces().execute();
								} catch (Exception e) {

								}
								break;
							case 3:
								radius = 4000;
								try {
									new LoadPlaces().execute();
								} catch (Exception e) {

								}
								break;
							case 4:
								radius = 5000;
								try {
									new LoadPlaces().execute();
								} catch (Exception e) {

								}
								break;
							case 5:
								radius = 10000;
								try {
									new LoadPlaces().execute();
								} catch (Exception e) {

								}
								break;
							case 6:
								radius = 15000;
								try {
									new LoadPlaces().execute();
								} catch (Exception e) {

								}
								break;
							case 7:
								radius = 20000;
								try {
									new LoadPlaces().execute();
								} catch (Exception e) {

								}
								break;
							case 8:
								radius = 25000;
								try {
									new LoadPlaces().execute();
								} catch (Exception e) {

								}
								break;
							default:
								break;
							}
						} else if (unit.equals("MI")) {
							// Positions map to the same meter values as in the KM branch. The unit
							// only changes how distances are shown later.
							switch (position) {
							case 0:
								radius = 1000;
								try {
									new LoadPlaces().execute();

								} catch (Exception e) {

								}
								break;
							case 1:
								radius = 2000;
								try {
									new LoadPlaces().execute();

								} catch (Exception e) {

								}
								break;
							case 2:
								radius = 3000;
								try {
									new LoadPlaces().execute();
								} catch (Exception e) {

								}
								break;
							case 3:
								radius = 4000;
								try {
									new LoadPlaces().execute();
								} catch (Exception e) {

								}
								break;
							case 4:
								radius = 5000;
								try {
									new LoadPlaces().execute();
								} catch (Exception e) {

								}
								break;
							case 5:
								radius = 10000;
								try {
									new LoadPlaces().execute();
								} catch (Exception e) {

								}
								break;
							case 6:
								radius = 15000;
								try {
									new LoadPlaces().execute();
								} catch (Exception e) {

								}
								break;
							case 7:
								radius = 20000;
								try {
									new LoadPlaces().execute();
								} catch (Exception e) {

								}
								break;
							case 8:
								radius = 25000;
								try {
									new LoadPlaces().execute();
								} catch (Exception e) {

								}
								break;
							default:
								break;
							}
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

				unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {

						// Reloads on a later KM selection so the list is redrawn in km with the
						// current radius.
						if (position == 0) {
							unit = "KM";

							if (!unitSelectedOnce) {

								unitSelectedOnce = true;
							} else {
								new LoadPlaces().execute();
							}

						}
						if (position == 1) {
							unit = "MI";

							// Selecting MI always reloads, so the rows are rebuilt with mile
							// values.
							new LoadPlaces().execute();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

				// The row's hidden reference TextView is filled by the SimpleAdapter from
				// KEY_REFERENCE. It is read back here and passed on with the user's coordinates as
				// strings.
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						try {

							String reference = ((TextView) view
									.findViewById(R.id.reference)).getText()
									.toString();

							// Starting new intent

							Intent in = new Intent(getApplicationContext(),
									SinglePlaceActivity.class);

							// Sending user current geo location
							in.putExtra("user_latitude",
									Double.toString(gps.getLatitude()));
							in.putExtra("user_longitude",
									Double.toString(gps.getLongitude()));

							// passing near place reference id
							in.putExtra(KEY_REFERENCE, reference);

							// starting new activity
							startActivity(in);
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(),
									"Sorry query limit to google places is reached",
									2000).show();
						}

					}
				});
			} else {
				// Can't get user's current location
				showAlertDialog(MainActivity.this, "GPS Status",
						"Couldn't get location information. Please enable GPS",
						false);
			}
		}
	}

	/**
	 * super.onBackPressed finishes the activity. An interstitial is then requested, and First is
	 * started explicitly.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		try {

			// The ad loads asynchronously and onAdLoaded shows it when the load completes, which
			// can be after this activity has finished.
			interstitialAd = new InterstitialAd(getApplicationContext());
			interstitialAd.setAdUnitId(AD_UNIT_ID);
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
			interstitialAd.setAdListener(new AdListener() {

				@Override
				public void onAdLoaded() {
					interstitialAd.show();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {

				}
			});
		} catch (Exception e) {

		}
		Intent first = new Intent(getApplicationContext(), First.class);
		startActivity(first);
		finish();

	}

	/** class to perform network call in background thread */
	public class LoadPlaces extends AsyncTask<String, String, String> {

		/**
		 * Runs on the UI thread before the background work. Clearing the list here keeps the
		 * previous search's rows out of the new results.
		 */
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			placesListItems.clear();
			pDialog.show();
		}

		/** get near places */
		@Override
		protected String doInBackground(String... args) {

			// A new client for each run; GetDistance also creates its own.
			googlePlaces = new GooglePlaces();
			// radius in meters
			try {
				// Maps the category index from First (1..60) to a place type string. Each test is
				// checked separately and at most one can match.
				if (First.item == 1) {
					types = "atm";

				}
				if (First.item == 2) {
					types = "aquarium";

				}
				if (First.item == 3) {
					types = "bakery";

				}
				if (First.item == 4) {
					types = "bank";
				}
				if (First.item == 5) {
					types = "bar";

				}
				if (First.item == 6) {
					types = "beauty_salon";

				}
				if (First.item == 7) {
					types = "book_store";

				}
				if (First.item == 8) {
					types = "bus_station";

				}
				if (First.item == 9) {
					types = "cafe";

				}
				if (First.item == 10) {
					types = "car_dealer";

				}
				if (First.item == 11) {
					types = "car_rental";

				}
				if (First.item == 12) {
					types = "car_repair";

				}
				if (First.item == 13) {
					types = "car_wash";

				}
				if (First.item == 14) {
					types = "church";

				}
				if (First.item == 15) {
					types = "clothing_store";

				}
				if (First.item == 16) {
					types = "courthouse";

				}
				if (First.item == 17) {
					types = "dentist";

				}
				if (First.item == 18) {
					types = "department_store";

				}
				if (First.item == 19) {
					types = "doctor";

				}
				if (First.item == 20) {
					types = "electronics_store";

				}
				if (First.item == 21) {
					types = "finance";

				}
				if (First.item == 22) {
					types = "fire_station";

				}
				if (First.item == 23) {
					types = "florist";

				}
				if (First.item == 24) {
					types = "food";

				}
				if (First.item == 25) {
					types = "furniture_store";

				}
				if (First.item == 26) {
					types = "gas_station";

				}
				if (First.item == 27) {
					types = "gym";

				}
				if (First.item == 28) {
					types = "hair_care";

				}
				if (First.item == 29) {
					types = "hardware_store";

				}
				if (First.item == 30) {
					types = "health";

				}
				if (First.item == 31) {
					types = "hospital";

				}
				if (First.item == 32) {
					types = "jewelry_store";

				}
				if (First.item == 33) {
					types = "laundry";

				}
				if (First.item == 34) {
					types = "lawyer";

				}
				if (First.item == 35) {
					types = "library";

				}
				if (First.item == 36) {
					types = "local_government_office";

				}
				if (First.item == 37) {
					types = "lodging";

				}
				if (First.item == 38) {
					types = "meal_delivery";

				}
				if (First.item == 39) {
					types = "meal_takeaway";

				}
				if (First.item == 40) {
					types = "painter";

				}
				if (First.item == 41) {
					types = "park";

				}
				if (First.item == 42) {
					types = "parking";

				}
				if (First.item == 43) {
					types = "pharmacy";

				}
				if (First.item == 44) {
					types = "plumber";

				}
				if (First.item == 45) {
					types = "police";

				}
				if (First.item == 46) {
					types = "post_office";

				}
				if (First.item == 47) {
					types = "train_station";

				}
				if (First.item == 48) {
					types = "restaurant";

				}
				if (First.item == 49) {
					types = "real_estate_agency";

				}
				if (First.item == 50) {
					types = "school";

				}
				if (First.item == 51) {
					types = "shopping_mall";

				}
				if (First.item == 52) {
					types = "stadium";

				}
				if (First.item == 53) {
					types = "storage";

				}
				if (First.item == 54) {
					types = "grocery_or_supermarket";
				}
				if (First.item == 55) {
					types = "taxi_stand";

				}
				if (First.item == 56) {
					types = "hindu_temple";

				}
				if (First.item == 57) {
					types = "movie_theater";

				}
				if (First.item == 58) {
					types = "travel_agency";

				}
				if (First.item == 59) {
					types = "university";

				}
				if (First.item == 60) {
					types = "veterinary_care";

				}

				// get nearest places
				nearPlaces = googlePlaces.search(gps.getLatitude(),
						gps.getLongitude(), radius, types);

				Log.v("status", "" + nearPlaces.status);
				Log.i("status", "" + nearPlaces.status);

				// GetDistance sets the static distance field (in km) as a side effect; each
				// place keeps its own, read on the UI thread in onPostExecute.
				if (nearPlaces.results != null) {
					// One details request is made per result, one after another, so a search with
					// 20 results makes 21 network calls before the list appears.
					for (Place p : nearPlaces.results) {
						// A place with an empty reference makes no details request.
						if (p.reference.length() > 0) {
							GetDistance(p.reference);
						}
						p.distance = distance;
					}
				}

			} catch (Exception e) {
				// Any failure leaves nearPlaces null. onPostExecute treats that as an empty status
				// and shows the generic error.
				e.printStackTrace();
				nearPlaces = null;
			}
			return null;
		}

		/** After completing background task **/
		@Override
		protected void onPostExecute(String file_url) {

			// onPostExecute already runs on the UI thread, so runOnUiThread runs this runnable
			// immediately.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A null result becomes "", which matches no known status and falls through to
					// the final else.
					String status = nearPlaces == null ? "" : nearPlaces.status;

					// Check for all possible status
					if (status.equals("OK")) {
						// Successfully got places details
						if (nearPlaces.results != null) {
							// loop through each place
							for (Place p : nearPlaces.results) {
								// Each row map holds the reference, the name and the distance
								// text. These keys match the SimpleAdapter's from-array.
								HashMap<String, String> map = new HashMap<String, String>();

								map.put(MainActivity.KEY_REFERENCE,
										p.reference);
								// Place name
								map.put(MainActivity.KEY_NAME, p.name);

								// The distance (km) was fetched in doInBackground. The check below
								// reads that field.
								distance = p.distance;

								// A distance of 0 (failed details lookup, or under one meter)
								// leaves the place out of the list entirely.
								if (distance != 0) {
									// In km the rounded value is used as is, e.g. 2.35 becomes
									// "2.35 KM".
									if (unit.equals("KM")) {
										// Place distance is already added to
										// the global
										// variable
										map.put(DISTANCE,
												Double.toString(distance)
														.concat(" KM"));
									} else if (unit.equals("MI")) {
										// Example: 3.2 km gives 1.98838781... miles, and
										// substring(0, 4) truncates it to "1.98", shown as "1.98
										// MI".
										miles = distance * 0.621371192237;
										String milesText = "" + miles;
										String shortMiles = "";
										// Strings of one character keep an empty shortMiles, so
										// only " MI" is stored.
										if (milesText.length() > 1) {
											shortMiles = milesText.substring(0, 4);
										}
										map.put(DISTANCE, shortMiles.concat(" MI"));
									}

									// adding HashMap to ArrayList
									placesListItems.add(map);

									// sort by the numeric distance in front of the unit
									Collections
											.sort(placesListItems,
													new Comparator<HashMap<String, String>>() {

														@Override
														public int compare(
																HashMap<String, String> first,
																HashMap<String, String> second) {
															// Parses the number before the first space, so "2.35
															// KM" sorts as 2.35. The list is sorted again after
															// every add, in ascending distance.
															return Double.compare(
																	Double.parseDouble(first.get(DISTANCE).split(" ")[0]),
																	Double.parseDouble(second.get(DISTANCE).split(" ")[0]));
														}
													});
								}
							}
						}

						// list adapter

						if (placesListItems.size() > 0) {
							Typeface
									.createFromAsset(getApplicationContext()
											.getAssets(),
											"TR Courier New Bold.ttf");

							// Binds reference, name and distance text to the three row views. The
							// reference view is what the item click handler reads.
							ListAdapter adapter = new SimpleAdapter(
									MainActivity.this, placesListItems,
									R.layout.list_item,
									new String[] { KEY_REFERENCE, KEY_NAME,
											DISTANCE }, new int[] {

									R.id.reference, R.id.name, R.id.textView2 });

							// Adding data into listview
							lv.setAdapter(adapter);
						}
						pDialog.dismiss();
					} else if (status.equals("ZERO_RESULTS")) {
						// Zero results found
						showAlertDialog(MainActivity.this, "Near Places",
								"Sorry no places found. Please increase the radius",
								false);

						// The list was cleared in onPreExecute, so setting the adapter here
						// empties the previous results from the view.
						ListAdapter adapter = new SimpleAdapter(
								MainActivity.this, placesListItems,
								R.layout.list_item, new String[] {
										KEY_REFERENCE, KEY_NAME, DISTANCE },
								new int[] {

								R.id.reference, R.id.name, R.id.textView2 });

						// Adding data into listview
						lv.setAdapter(adapter);

						pDialog.dismiss();

					} else if (status.equals("UNKNOWN_ERROR")) {
						showAlertDialog(MainActivity.this, "Places Error",
								"Sorry unknown error occured.", false);
						pDialog.dismiss();

					} else if (status.equals("OVER_QUERY_LIMIT")) {
						// showAlertDialog always returns true, so the alert is shown and dismissed
						// again at once.
						boolean shown = showAlertDialog(MainActivity.this,
								"Places Error",
								"Sorry query limit to google places is reached.", false);
						if (shown)
							alertDialog.dismiss();
						overLimitCount = pref.getInt("pos", 0);
						// Example: a stored 3 becomes 4, is committed, and a new search starts. A
						// stored 49 becomes 50, the dialog is dismissed and a toast shown, and the
						// reloaded 50 prevents the retry.
						overLimitCount++;
						editor.putInt("pos", overLimitCount);
						// commit writes synchronously, so the pref.getInt below sees the new
						// count.
						editor.commit();
						// Above 49 the progress dialog is hidden and a toast is shown. The stored
						// count is not reset here, and the next line reloads overLimitCount from
						// the preference.
						if (overLimitCount > 49) {
							overLimitCount = 0;
							pDialog.dismiss();
							Toast.makeText(getApplicationContext(),
									"keys are over" + shown, 3000).show();

						}
						Log.v("---------in exception", "---------------" + overLimitCount);
						overLimitCount = pref.getInt("pos", 0);

						try {
							// The search is started again after each over-limit response
							// until the count passes 49.
							if (overLimitCount <= 49)
								new LoadPlaces().execute();

						} catch (Exception m) {
							m.printStackTrace();

						}

						nop = 222;

					} else if (status.equals("REQUEST_DENIED")) {
						// Each remaining status shows its own alert and dismisses the progress
						// dialog. Nothing is retried.
						showAlertDialog(MainActivity.this, "Places Error",
								"Sorry error occured. Request is denied", false);
						pDialog.dismiss();

					}

					else if (status.equals("INVALID_REQUEST")) {

						showAlertDialog(MainActivity.this, "Places Error",
								"Sorry error occured. Invalid Request", false);

						pDialog.dismiss();

					} else {
						showAlertDialog(MainActivity.this, "Places Error",
								"Sorry error occured.", false);

						pDialog.dismiss();
					}
				}
			});
		}
	}

	/**
	 * Fetches the place's details and, when the status is OK and a result is present, sets the
	 * latitude, longitude, distance (km) and miles fields. Otherwise distance is 0 and the other
	 * fields keep their earlier values.
	 */
	private void GetDistance(String reference) {

		googlePlaces = new GooglePlaces();
		// Reset first, so every path that cannot compute a distance leaves 0. onPostExecute uses 0
		// to drop the place.
		distance = 0;

		try {
			// A network call; it runs on LoadPlaces' background thread because doInBackground
			// calls this method.
			placeDetails = googlePlaces.getPlaceDetails(reference);
		} catch (Exception e) {
			e.printStackTrace();
			placeDetails = null;
		}

		// For storing place coordinates in double.
		if (placeDetails != null) {
			String status = placeDetails.status;
			// check place details status
			if (status.equals("OK")) {
				if (placeDetails.result != null) {
					// The coordinates are stored as strings in the fields and parsed back for the
					// distance calculation.
					latitude = Double
							.toString(placeDetails.result.geometry.location.lat);
					longitude = Double
							.toString(placeDetails.result.geometry.location.lng);
					distance = calculateDistance(
							gps.getLatitude(),
							gps.getLongitude(),
							Double.parseDouble(latitude),
							Double.parseDouble(longitude));
					// Keeps the miles value in step with the new distance.
					miles = distance * 0.621371192237;
					if (latitude == null)
						latitude = "Not present";
					if (longitude == null)
						longitude = "Not present";
				}
			}
		}
	}

	/**
	 * Returns the great-circle distance in km with at most two decimals, or 0 when it is under one
	 * meter or the calculation throws.
	 */
	public static double calculateDistance(double fromLatitude,
			double fromLongitude, double toLatitude, double toLongitude) {
		// Location.distanceBetween writes the distance in meters into index 0.
		float results[] = new float[1];
		try {
			Location.distanceBetween(fromLatitude, fromLongitude, toLatitude,
					toLongitude, results);
		} catch (Exception e) {
			if (e != null)
				e.printStackTrace();
		}
		// The value is truncated to whole meters only for this check, so anything under 1 m
		// returns 0.
		int dist = (int) results[0];
		if (dist <= 0) {
			return 0;
		}

		// US symbols force '.' as the decimal separator, so Double.parseDouble can read the
		// formatted text on any device locale.
		DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));

		// Example: 2345.6 m becomes 2.3456 km, which formats as "2.35" and returns 2.35.
		results[0] = (float) (results[0] / 1000.0);

		return Double.parseDouble(df.format(results[0]));

	}

	/**
	 * Reconfigures and shows the single shared dialog. A false status sets the fail icon, and a
	 * null status leaves the icon unchanged.
	 */
	public boolean showAlertDialog(Context context, String title,
			String message, Boolean status) {

		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);

		if (status != null)
			// Setting alert dialog icon
			alertDialog
					.setIcon((status) ? R.drawable.success : R.drawable.fail);

		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			// An AlertDialog button closes the dialog by itself, so nothing more is needed here.
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// nothing

			}
		});

		// Showing Alert Message
		alertDialog.show();

		// Always true, whatever the inputs.
		return true;

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Both branches inflate the same dots menu.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getMenuInflater().inflate(R.menu.dots, menu);
			menu.findItem(R.id.menu_overflow);

		}

		else {
			getMenuInflater().inflate(R.menu.dots, menu);
			menu.findItem(R.id.menu_overflow);

		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		// Opens the store listing for this app's package through an ACTION_VIEW intent.
		case R.id.item2: {
			Intent browserIntent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id="
							+ getPackageName()));
			startActivity(browserIntent);
			break;
		}

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
