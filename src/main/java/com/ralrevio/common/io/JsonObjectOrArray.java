/*
 * Parses JSON text into a holder that keeps one of a JsonArray or JsonObject, choosing by the
 * first character after any leading spaces; toString delegates to whichever wrapper is set.
 */
package com.ralrevio.common.io;

import com.ralrevio.common.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectOrArray {

	private static final Logger L = new Logger("JsonObjectOrArray");

	private final JsonArray mJsonArray;
	private final JsonObject mJsonObject;

	public JsonObjectOrArray(JsonArray theJsonArray) {
		mJsonArray = theJsonArray;
		mJsonObject = null;
	}

	public JsonObjectOrArray(JsonObject theJsonObject) {
		mJsonObject = theJsonObject;
		mJsonArray = null;
	}

	public static JsonObjectOrArray create(String jsonString) {
		try {
			// (?s) lets the dot span newlines, but only spaces may precede the bracket, so "\n[1]"
			// falls through to JSONObject parsing, which rejects it.
			if (jsonString.matches("(?s)^ *?\\[.*")) {
				JsonArray jsonArray = new JsonArray(new JSONArray(jsonString));
				return new JsonObjectOrArray(jsonArray);
			} else {
				JsonObject jsonObject = new JsonObject(new JSONObject(jsonString));
				return new JsonObjectOrArray(jsonObject);
			}
		} catch (JSONException e) {
			L.e("fromStream JSONException", e.getMessage());
			e.printStackTrace();
			// Callers get null on malformed text.
			return null;
		}
	}

	@Override
	public String toString() {
		if (mJsonObject != null)
			return mJsonObject.toString();

		if (mJsonArray != null)
			return mJsonArray.toString();

		Logger.assert_();
		return "";
	}
}
