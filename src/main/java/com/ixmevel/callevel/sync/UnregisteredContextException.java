/*
 * Unchecked exception thrown when a task is submitted with a context not registered with the
 * synchronizer.
 */
package com.ixmevel.callevel.sync;

import android.content.Context;

public class UnregisteredContextException extends RuntimeException {
	
	public UnregisteredContextException(Context context) {

		super("Context " + context + " has not been registered");

	}

}
