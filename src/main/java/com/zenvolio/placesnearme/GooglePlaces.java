package com.zenvolio.placesnearme;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonObjectParser;
import com.google.api.client.json.gson.GsonFactory;

public class GooglePlaces {

	// The places service's base URL and key are read at every call, so runs and tests can point
	// them at another server.
	private static final String PLACES_URL = "https://maps.googleapis.com/maps/api/place/";

	private final HttpRequestFactory requestFactory = new NetHttpTransport()
			.createRequestFactory(request -> request.setParser(new JsonObjectParser(
					GsonFactory.getDefaultInstance())));

	/** Nearby places of the given types within radius metres of latitude, longitude. */
	public PlacesList search(double latitude, double longitude, double radius,
			String types) throws Exception {
		GenericUrl url = url("nearbysearch/json");
		url.put("location", latitude + "," + longitude);
		url.put("radius", radius);
		url.put("types", types);
		return requestFactory.buildGetRequest(url).execute().parseAs(PlacesList.class);
	}

	/** Full details of the place with this reference. */
	public PlaceDetails getPlaceDetails(String reference) throws Exception {
		GenericUrl url = url("details/json");
		url.put("reference", reference);
		return requestFactory.buildGetRequest(url).execute().parseAs(PlaceDetails.class);
	}

	private GenericUrl url(String path) {
		GenericUrl url = new GenericUrl(System.getProperty("places.url", PLACES_URL) + path);
		url.put("key", System.getProperty("places.key", ""));
		return url;
	}
}
