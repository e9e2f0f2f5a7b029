/*
 * Holds a logger and a US-locale ISO 8601 date format whose zone prints as a numeric offset, such
 * as +0100.
 */
package com.ralrevio.common.io;

import com.ralrevio.common.log.Logger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class JsonHelper {

	private static final Logger L = new Logger("JsonHelper");
	
	private static final DateFormat ISO8601_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
}
