/*
 * Reads a whole stream into one String using the platform default charset, optionally closing the
 * stream afterwards.
 */
package com.ralrevio.common.io;

import com.ralrevio.common.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamHelper {
	
	private final static Logger L = new Logger("StreamHelper");
	
	/**
	 * @return the entire stream as a String or null if an {@link IOException} occurred.
	 */
	public static String fromStream(InputStream is, boolean closeIS) {
		if(is  == null){
			L.e("fromStream argument was null");
			return null;
		}
		
		try {
			StringBuilder sb = new StringBuilder();
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line;
			while ((line = br.readLine()) != null) {
				// readLine strips line terminators and nothing re-adds them, so "a\nb" becomes
				// "ab".
				sb.append(line);
			}
			return sb.toString();
		} catch (IOException e) {
			L.e("fromStream IOException", e.getMessage());
			e.printStackTrace();
			return null;
		} finally {
			// With closeIS set, the stream closes after success or IOException alike; a failed
			// close is only logged and does not change the result.
			if (closeIS) {
				try {
					is.close();
				} catch (IOException e) {
					L.e("fromStream IOException (close is)", e.getMessage());
					e.printStackTrace();
				}
			}
		}
	}

}
