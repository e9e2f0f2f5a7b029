/*
 * Holds a named event with string attributes that Gson maps to the JSON keys eventName and
 * attributes; callers build one with the public constructor and chained addAttribute calls.
 */
package com.ixmevel.callevel.pro.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class LogEvent
{
	@SerializedName("eventName")
	private String eventName;

	@SerializedName("attributes")
	private Map<String, String> attributes;  //mutable

	private LogEvent() {}

	public LogEvent(String eventName) {
		this.eventName = eventName;
		this.attributes = new HashMap<String, String>();
	}

	public String getEventName() {
		return this.eventName;
	}

	public Map<String, String> getAttributes() {
		// The view rejects writes but still shows attributes added later.
		return Collections.unmodifiableMap(this.attributes);
	}

	public LogEvent addAttribute(String name, String attributeValue) {
		// Adding an existing name replaces its value.
		this.attributes.put(name, attributeValue);
		return this;
	}
}
