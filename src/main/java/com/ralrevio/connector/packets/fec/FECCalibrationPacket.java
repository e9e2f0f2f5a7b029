/*
 * Declares a public class in the FE-C packet package with no members.
 */
package com.ralrevio.connector.packets.fec;

public class FECCalibrationPacket {
}
