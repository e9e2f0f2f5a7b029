/*
 * Static helpers that render bytes as uppercase two-digit hex text, build little-endian integers
 * from single bytes, and parse integers with a fallback.
 */
package com.ralrevio.connector.util;

/**
 * Some common conversions
 */
public class Convert {

	public static String byteToHexString(byte b) {
		return String.format("%02X", b);
	}

	/**
	 * b = 0x02 will output "02,"
	 */
	public static String bytesToHexString(byte[] bytes) {
		return bytesToHexString(bytes, "", ",");
	}

	public static String bytesToHexString(byte[] bytes, String prefix, String suffix) {
		if (bytes != null) {
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(prefix).append(byteToHexString(b)).append(suffix);
			}
			return sb.toString();
		} else {
			// A null array gives the literal text null instead of throwing.
			return "null";
		}
	}

	@Deprecated
	public static int decode1Byte(byte b0) {
		return b0 & 0xFF;
	}

	@Deprecated
	public static int decode2Bytes(byte b0, byte b1) {
		// Little-endian: b0 is the low byte, so 0x34, 0x12 gives 0x1234.
		return ((b0 & 0xFF) << 0) | ((b1 & 0xFF) << 8);
	}

	@Deprecated
	public static long decode4Bytes(byte b0, byte b1, byte b2, byte b3) {
		// Widening to long before shifting keeps b3 = 0x80 from making the result negative.
		return ((long) (b0 & 0xFF) << 0) | ((long) (b1 & 0xFF) << 8) | ((long) (b2 & 0xFF) << 16) | ((long) (b3 & 0xFF) << 24);
	}

	public static int toInt(String s, int defaultValue) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

}
