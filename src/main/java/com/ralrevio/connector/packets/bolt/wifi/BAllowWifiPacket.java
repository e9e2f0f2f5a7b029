/*
 * Decodes a Wi-Fi allow message whose whole body is one boolean read by decoder.bool, and wraps it
 * in an immutable packet. Decode failures are logged and give null.
 */
package com.ralrevio.connector.packets.bolt.wifi;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

public class BAllowWifiPacket extends BWifiPacket {
	
	private static final Logger L = new Logger("BAllowWifiPacket");
	
	private final boolean allowed;

	private BAllowWifiPacket(boolean allowed) {
		super(Packet.Type.BAllowWifiPacket);
		this.allowed = allowed;
	}
	
	/**
	 * @param decoder
	 * @return BAllowWifiPacket or null
	 */
	public static BAllowWifiPacket decodeReqRsp(Decoder decoder) {
		try {
			// The flag is stored as decoded, with no further check.
			boolean allowed = decoder.bool();	
			return new BAllowWifiPacket(allowed);
		} catch (Exception e) {
			L.e("decodeRsp Exception", e);
			e.printStackTrace();
		}
		return null;
	}
	
	public boolean isAllowed() {
		return allowed;
	}
	
	@Override
	public String toString() {
		return "BAllowWifiPacket [allowed=" + allowed + "]";
	}
}
