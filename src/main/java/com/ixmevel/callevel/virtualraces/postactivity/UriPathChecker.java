/*
 * Declares a single check of whether a URI string exists on a path.
 */
package com.ixmevel.callevel.virtualraces.postactivity;

public interface UriPathChecker {
	boolean uriExistsOnPath(String uri);
}
