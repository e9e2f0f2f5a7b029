package com.ixmevel.callevel.services;

/**
 This error is thrown to indicate that a required location provider is not enabled.
 */
public class LocationProviderNotAvailableException extends Exception {
	/**
	 Constructs a LocationProviderNotAvailableException.
	 */
	public LocationProviderNotAvailableException() {

	}
	/**
	 Constructs a LocationProviderNotAvailableException with a custom error message.

	 @param detailMessage error message for this exception
	 */
	public LocationProviderNotAvailableException(String detailMessage) {
		// build() in ReactiveLocationManagerBuilder uses this to say which provider, GPS or
		// network, is disabled.
		super(detailMessage);
	}
}
