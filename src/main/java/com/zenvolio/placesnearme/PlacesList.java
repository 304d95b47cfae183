/*
 * Holds a parsed place-search response: a status, a list of Place results and an untyped next-page
 * token.
 */
package com.zenvolio.placesnearme;

import com.google.api.client.util.Key;

import java.io.Serializable;
import java.util.List;

public class PlacesList implements Serializable {
		@Key
		public Object next_page_token;
		
		@Key
		public List<Place> results;

	    @Key
	    public String status; 
}
