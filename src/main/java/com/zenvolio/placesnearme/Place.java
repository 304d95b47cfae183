package com.zenvolio.placesnearme;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class Place implements Serializable {
	@Key
	public String reference;

	@Key
	public String name;

	@Key
	public String formatted_address;

	@Key
	public Geometry geometry;

	// Distance (km) from the user, set by MainActivity's search; not part of the service's answer.
	public double distance;

	public static class Geometry implements Serializable {
		@Key
		public Location location;
	}

	public static class Location implements Serializable {
		@Key
		public double lat;

		@Key
		public double lng;
	}
}
