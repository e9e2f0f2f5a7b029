/*
 * Decodes the stop Wi-Fi scan response: one unsigned byte mapped through BoltWifi.BStopScanResult
 * into an Rsp. The private outer constructor makes the nested Rsp the only subclass and decodeRsp
 * its only factory. An unknown code or a decoder exception yields null instead of a packet.
 */
package com.ralrevio.connector.packets.bolt.wifi;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.bolt.BoltWifi;
import com.ralrevio.connector.packets.Packet;

public abstract class BStopWifiScanPacket extends BWifiPacket {
	
	private static final Logger L = new Logger("BStopWifiScanPacket");

	private BStopWifiScanPacket() {
		super(Packet.Type.BStopWifiScanPacket);
	}
	
	/**
	 * @param decoder
	 * @return Rsp or null
	 */
	public static Rsp decodeRsp(Decoder decoder) {
		try {
			int resultCode = decoder.uint8();
			
			BoltWifi.BStopScanResult result = BoltWifi.BStopScanResult.fromCode(resultCode);
			// The check keeps Rsp's result non-null, so callers of getResult need no null test on
			// a returned packet.
			if (result == null) {
				L.e("decodeRsp invalid resultCode", resultCode);
				return null;
			}
			
			return new Rsp(result);
		} catch (Exception e) {
			L.e("decodeRsp Exception", e);
			e.printStackTrace();
		}
		return null;
	}
	
	public static class Rsp extends BStopWifiScanPacket {
		
		private final BoltWifi.BStopScanResult result;
		
		/**
		 * Implicitly calls the private outer constructor, which tags the packet with the
		 * BStopWifiScanPacket type.
		 */
		private Rsp(BoltWifi.BStopScanResult result) {
			this.result = result;
		}
		
		public BoltWifi.BStopScanResult getResult() {
			return result;
		}
		
		@Override
		public String toString() {
			return "BStopWifiScanPacket.Rsp [result=" + result + "]";
		}
	}
}
