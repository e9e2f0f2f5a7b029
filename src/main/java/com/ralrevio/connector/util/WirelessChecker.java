package com.ralrevio.connector.util;

import com.ralrevio.common.log.Logger;

/**
 * Determine if the BLE or ANT+ wireless profiles are available on a system.
 */
@SuppressWarnings("deprecation")
public class WirelessChecker {

    @SuppressWarnings("unused")
    private final static Logger L = new Logger("WirelessChecker");
	
	/**
	 * These are the possible outcomes of a wireless availability check.
	 */
	public enum WirelessStatus {USABLE, NOT_ENABLED, MISSING_SERVICES, NOT_SUPPORTED};


}
