/*
 * Turns bytes into uppercase hex text, rebuilds little-endian unsigned integers from separate
 * bytes, and parses decimal and dotted version strings, returning a default or null instead of
 * throwing when the text does not parse.
 */
package com.ralrevio.common.util;

public class Convert {

	public static String byteToHexString(final byte b) {
		// Each byte becomes two uppercase digits, zero-padded, so 10 gives "0A".
		return String.format("%02X", b);
	}

	public static String bytesToHexString(byte[] bytes) {
		// Every byte is followed by a comma, including the last one, so {1, 2} gives "01,02,".
		return bytesToHexString(bytes, "", ",");
	}

	public static String bytesToHexString(byte[] bytes, String prefix, String postfix) {
		if (bytes == null)
			return "null";

		final StringBuilder sb = new StringBuilder();
		for (byte b : bytes)
			sb.append(prefix).append(Convert.byteToHexString(b)).append(postfix);
		return sb.toString();
	}

	@Deprecated
	public static int decode1Byte(byte first) {
		return ((int) first) & 0xff;
	}

	@Deprecated
	public static int decode2Bytes(byte first, byte second) {
		// The first byte is the low one: first 0x34 and second 0x12 give 0x1234, which is 4660.
		return (((int) second & 0xff) << 8) | ((int) first & 0xff);
	}

	@Deprecated
	public static long decode4Bytes(byte first, byte second, byte third, byte fourth) {
		return ((long) (second & 0xff) << 8) | ((long) (first & 0xff)) | ((long) (third & 0xff) << 16)
				| ((long) (fourth & 0xff) << 24);
	}

	/**
	 * Converts a string to an integer. If the string is not a number it returns
	 * the defaultValue
	 * 
	 */
	public static int toInt(String intString, int defaultValue) {
		try {
			// Integer.parseInt also throws NumberFormatException on null, so a null string yields
			// the default.
			return Integer.parseInt(intString);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static Integer toInt(String intString) {
		try {
			return Integer.parseInt(intString);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Converts a version string to a version int. eg. 2.3.4 -> 2003004
	 * 
	 * @param versionString
	 *            in the format x.y.z
	 * @return version int or null
	 */
	public static Integer versionStrToInt(String versionString) {
		if (versionString == null)
			return null;
		final String[] versionParts = versionString.split("\\.");
		int runningValue = 0;
		// Walks the parts from last to first and weights each by 1000 raised to its distance from
		// the end, so "2.3.4" adds 4, then 3000, then 2000000. Any empty or non-numeric part
		// returns null.
		for (int i = versionParts.length - 1; i >= 0; --i) {
			try {
				runningValue = (int) (runningValue + Integer.parseInt(versionParts[i])
						* Math.pow(1000, (versionParts.length - i - 1)));
			} catch (Exception e) {
				return null;
			}
		}
		return runningValue;
	}

}
