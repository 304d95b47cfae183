/*
 * Holds a parsed place-details response: a status and one Place result. toString shows that result
 * when it is present.
 */
package com.zenvolio.placesnearme;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class PlaceDetails implements Serializable {
	@Key 
	public String status; 
	@Key
	public Place result;
	
	public String toString() {
        if (result!=null) {
            return result.toString();
        }
        return super.toString();
    }
}
