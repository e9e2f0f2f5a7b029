/*
 * Decodes the start Wi-Fi scan response, a single unsigned result byte mapped through
 * BoltWifi.BStartScanResult. The outer class is abstract with a private constructor, so Rsp, built
 * only by decodeRsp, is its concrete form. Unknown codes and decode exceptions give null.
 */
package com.ralrevio.connector.packets.bolt.wifi;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.bolt.BoltWifi;
import com.ralrevio.connector.packets.Packet;

public abstract class BStartWifiScanPacket extends BWifiPacket {
	
	private static final Logger L = new Logger("BStartWifiScanPacket");

	private BStartWifiScanPacket() {
		super(Packet.Type.BStartWifiScanPacket);
	}
	
	/**
	 * @param decoder
	 * @return Rsp or null
	 */
	public static Rsp decodeRsp(Decoder decoder) {
		try {
			int resultCode = decoder.uint8();
			
			// A byte with no BStartScanResult mapping makes fromCode return null, which is logged
			// and then returned as null.
			BoltWifi.BStartScanResult result = BoltWifi.BStartScanResult.fromCode(resultCode);
			if (result == null) {
				L.e("decodeRsp invalid resultCode", resultCode);
				return null;
			}
			
			return new Rsp(result);
		} catch (Exception e) {
			L.e("decodeReq Exception", e);
			e.printStackTrace();
		}
		return null;
	}
	
	public static class Rsp extends BStartWifiScanPacket {
		
		private final BoltWifi.BStartScanResult result;

		/**
		 * The implicit super() call reaches the private outer constructor, which assigns the
		 * BStartWifiScanPacket type.
		 */
		private Rsp(BoltWifi.BStartScanResult result) {
			this.result = result;
		}
		
		public BoltWifi.BStartScanResult getResult() {
			return result;
		}
		
		@Override
		public String toString() {
			return "BStartWifiScanPacket.Rsp [result=" + result + "]";
		}
	}
}
