/*
 * Orders keys by the strings they map to in the given map.
 */
package com.zenvolio.placesnearme;

import java.util.Comparator;
import java.util.HashMap;

public class checkcompare implements Comparator {
	private HashMap<String, String> map;

	public checkcompare(HashMap<String, String> addressMap) {
		this.map = addressMap;
	}

	public int compare(Object lhs, Object rhs) {
		// Both keys must map to non-null values, or compareTo throws NullPointerException.
		String val1 = map.get(lhs);
		String val2 = map.get(rhs);
		if (val1.compareTo(val2) < 0) {
			return -1;
		}
		 else
		return val1.compareTo(val2) > 0 ? 1 : 0;
	}

}
