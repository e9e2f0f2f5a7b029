/*
 * Wraps an org.json JSONObject for labelled printing and declares an empty checked exception type.
 */
package com.ralrevio.common.io;

import org.json.JSONObject;

public class JsonObject {

	private final JSONObject mJson;

	public JsonObject(JSONObject theJsonObject) {
		mJson = theJsonObject;
	}
	
	
	@Override
	public String toString() {
		return "JsonObject [" + mJson + "]";
	}


	public static class MissingJsonObjectDataException extends Exception {
		
	}
}
