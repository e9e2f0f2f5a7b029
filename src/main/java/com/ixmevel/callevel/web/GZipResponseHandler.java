/*
 * Reads an HTTP response body as gzip-compressed text and returns it decompressed as a string, or
 * an empty string when the response is null.
 */
package com.ixmevel.callevel.web;

import java.io.IOException;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;

public class GZipResponseHandler implements ResponseHandler<String> {

	@Override
	public String handleResponse(final HttpResponse response) throws ClientProtocolException, IOException {
		String jsonResponse = "";
		
		if (response != null) {
			GZIPInputStream gzipContent = null;
			try {
				gzipContent = new GZIPInputStream(response.getEntity().getContent());
				jsonResponse = IOUtils.toString(gzipContent);
			} finally {
				// Runs even when decompression fails, and closeQuietly tolerates the null left
				// behind if the GZIPInputStream constructor threw.
				IOUtils.closeQuietly(gzipContent);
			}
		}
		
		return jsonResponse;
	}
}
