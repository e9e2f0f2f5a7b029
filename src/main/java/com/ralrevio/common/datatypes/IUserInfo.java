/*
 * Declares an empty public interface with no methods for implementers.
 */
package com.ralrevio.common.datatypes;

public interface IUserInfo {
	
}
