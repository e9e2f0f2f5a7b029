package com.ixmevel.callevel.pro;

/**
 * Resource class for accessing the application manifest,
 *   specifically, the permissions required to receive C2DM
 *   messages with the current application.
 * 
 */
public final class Manifest {
	
	/*
	 *  Permission access helper class (for C2DM Permissions)
	 */
	public static final class permission {
		// Namespace for c2d requests
		public static final String C2D_MESSAGE = "com.ixmevel.callevel.pro.permission.C2D_MESSAGE";
	}
}
