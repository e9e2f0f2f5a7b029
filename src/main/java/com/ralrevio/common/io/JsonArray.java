/*
 * Wraps an org.json JSONArray and prints it inside a "JsonArray [...]" label.
 */
package com.ralrevio.common.io;

import org.json.JSONArray;

public class JsonArray {
	
	private final JSONArray mArray;

	public JsonArray(JSONArray theArray) {
		mArray = theArray;
	}

	@Override
	public String toString() {
		return "JsonArray [" + mArray + "]";
	}

	
	
}
