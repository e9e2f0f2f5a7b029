/*
 * Declares an empty class visible only inside the datatypes package.
 */
package com.ralrevio.common.datatypes;

class GeoDataSource {
	
}
