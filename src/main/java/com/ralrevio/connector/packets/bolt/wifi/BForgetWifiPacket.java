/*
 * Models the forget Wi-Fi exchange: the abstract base holds the network id, Req fixes that id at
 * zero, and Rsp adds the forget result. decodeRsp reads the network id byte, then the result byte,
 * and maps the result through BoltWifi.BForgetResult. It returns null for an unknown code or any
 * decode exception.
 */
package com.ralrevio.connector.packets.bolt.wifi;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.bolt.BoltWifi;
import com.ralrevio.connector.packets.Packet;

public abstract class BForgetWifiPacket extends BWifiPacket {
	
	private static final Logger L = new Logger("BForgetWifiPacket");
	
	private final int wifiNetworkId;
	
	/**
	 * Protected, so only subclasses build packets. Every packet gets the BForgetWifiPacket type,
	 * whether it is a request or a response.
	 */
	protected BForgetWifiPacket(int wifiNetworkId) {
		super(Packet.Type.BForgetWifiPacket);
		this.wifiNetworkId = wifiNetworkId;
	}
	
	/**
	 * @param decoder
	 * @return Rsp or null
	 */
	public static Rsp decodeRsp(Decoder decoder) {
		try {
			// Order matters: the network id comes first and the result code second. Reading them
			// the other way round would map the id byte through the result lookup.
			final int wifiNetworkId = decoder.uint8();
			final int resultCode = decoder.uint8();
			
			BoltWifi.BForgetResult result = BoltWifi.BForgetResult.fromCode(resultCode);
			if (result == null) {
				L.e("decodeRsp invalid resultCode", resultCode);
				return null;
			}
			
			return new Rsp(wifiNetworkId, result);
		} catch (Exception e) {
			L.e("decodeRsp Exception", e);
			e.printStackTrace();
		}	
		return null;
	}
	
	public int getWifiNetworkId() {
		return wifiNetworkId;
	}
	
	public static class Req extends BForgetWifiPacket {
		
		@Override
		public String toString() {
			return "BForgetWifiPacket.Req [wifiNetworkId=" + getWifiNetworkId() + "]";
		}

		/**
		 * A Req always carries network id 0, since it passes a constant to the base, whose field
		 * is final.
		 */
		protected Req() {
			super(0);
		}
	}
	
	public static class Rsp extends BForgetWifiPacket {
		
		private final BoltWifi.BForgetResult result;

		private Rsp(int wifiNetworkId, BoltWifi.BForgetResult result) {
			super(wifiNetworkId);
			this.result = result;
		}
		
		public BoltWifi.BForgetResult getResult() {
			return result;
		}
		
		@Override
		public String toString() {
			return "BForgetWifiPacket.Rsp [wifiNetworkId=" + getWifiNetworkId() + ", result=" + result + "]";
		}
	}	
}
