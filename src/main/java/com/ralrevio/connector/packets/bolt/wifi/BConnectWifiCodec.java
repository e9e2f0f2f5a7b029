/*
 * Decodes the connect Wi-Fi response: three unsigned bytes, network id, sequence and connect
 * result code, with the code mapped through BoltWifi.BConnectResult. Decode errors and unknown
 * result codes both give null. The nested Rsp is the packet-typed result.
 */
package com.ralrevio.connector.packets.bolt.wifi;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.bolt.BoltWifi;
import com.ralrevio.connector.packets.Packet;

public abstract class BConnectWifiCodec {
	
	private static final Logger L = new Logger("BConnectWifiPacket");
	
	/**
	 * @param decoder
	 * @return Rsp or null
	 */
	public static Rsp decodeRsp(Decoder decoder) {
		try {
			// Network id and sequence are taken as read, 0 to 255, with no lookup. Only the third
			// byte is validated.
			final int wifiId = decoder.uint8();
			final int sequence = decoder.uint8();
			
			final int connectResultCode = decoder.uint8();		
			final BoltWifi.BConnectResult connectResult = BoltWifi.BConnectResult.fromCode(connectResultCode);
			if (connectResult == null) {
				L.e("decodeRsp invalid connectResultCode", connectResultCode);
				return null;
			}
			
			return new Rsp(wifiId, sequence, connectResult);
		} catch (Exception e) {
			// Only the exception message is logged here, and the method then falls through to
			// return null.
			L.e("decodeRsp Exception", e.getMessage());
			e.printStackTrace();
		}
		return null;
	}
	
	public static class Req {
		private int wifiId;
		
		@Override
		public String toString() {
			return "BConnectWifiPacket.Req [wifiId=" + wifiId + "]";
		}
	}
	
	/**
	 * The constructor is private, so Rsp instances come only from decodeRsp and always hold a
	 * non-null result. The sequence is stored but has no getter and is left out of toString.
	 */
	public static class Rsp extends BWifiPacket {
		
		private final int wifiId;
		private final int sequence;
		private final BoltWifi.BConnectResult result;
		
		private Rsp(int wifiId, int sequence, BoltWifi.BConnectResult result) {
			super(Packet.Type.BConnectWifiPacket);
			this.wifiId = wifiId;
			this.sequence = sequence;
			this.result = result;
		}
		
		public BoltWifi.BConnectResult getResult() {
			return result;
		}	
		public int getWifiNetworkId() {
			return wifiId;
		}
		
		@Override
		public String toString() {
			return "BConnectWifiPacket.Rsp [wifiId=" + wifiId + ", result=" + result + "]";
		}
	}
}
