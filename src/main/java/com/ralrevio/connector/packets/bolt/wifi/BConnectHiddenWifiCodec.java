/*
 * Decodes the response to a hidden Wi-Fi connect request, which arrives as a standard blob
 * response parsed by StdBlobReceiver. When the blob result code reports success, the first custom
 * byte is read as a connect result; otherwise the connect result stays null. Rsp keeps both the
 * blob response and that result.
 */
package com.ralrevio.connector.packets.bolt.wifi;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.bolt.BoltWifi;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.bolt.blob.StdBlobReceiver;
import com.ralrevio.connector.packets.bolt.blob.StdBlobRsp;

public abstract class BConnectHiddenWifiCodec {
	
	private static final Logger L = new Logger("BConnectHiddenWifiCodec");
	
	public static Rsp decodeRsp(Decoder decoder) {
		// No try block here. Exceptions thrown while decoding the blob or reading the custom bytes
		// are not caught and reach the caller, while a null blob result becomes a null return.
		StdBlobRsp stdBlobRsp = StdBlobReceiver.decodeStdBlobRsp(decoder);
		
		if (stdBlobRsp == null) {
			L.e("decodeRsp decodeStdBlobRsp FAILED");
			return null;
		}
		
		// Left null for a failed blob response, so callers must check the blob result before using
		// getConnectResult.
		BoltWifi.BConnectResult connectResult = null;
		
		// The connect result is only present in the custom bytes of a successful blob response
		if (stdBlobRsp.getStdBlobResultCode().success()) {
			// Only the first custom byte is read, and any further custom bytes are ignored.
			Decoder customDecoder = new Decoder(stdBlobRsp.getCustomBytes());
			int connectResultCode = customDecoder.uint8(); 
			connectResult = BoltWifi.BConnectResult.fromCode(connectResultCode);
			if (connectResult == null) {
				L.e("decodeRsp invalid connectResultCode", connectResultCode);
				return null;
			}
		}
		
		return new Rsp(stdBlobRsp, connectResult);
	}
	
	public static class Req {
		private String ssid;
		
		@Override
		public String toString() {
			return "BConnectHiddenWifiCodec.Req [" + ssid + "]";
		}
	}
	
	/**
	 * For a failed blob response, connectResult is null and stdBlobRsp carries the failure.
	 */
	public static class Rsp extends BWifiPacket {
		
		private final StdBlobRsp stdBlobRsp;
		private final BoltWifi.BConnectResult connectResult;
		
		public Rsp(StdBlobRsp stdBlobRsp, BoltWifi.BConnectResult connectResult) {
			super(Packet.Type.BConnectHiddenWifiRsp);
			this.stdBlobRsp = stdBlobRsp;
			this.connectResult = connectResult;
		}
		
		public BoltWifi.BConnectResult getConnectResult() {
			return connectResult;
		}
		
		public StdBlobRsp getStdBlobRsp() {
			return stdBlobRsp;
		}
		
		@Override
		public String toString() {
			return "BConnectHiddenWifiCodec.Rsp [stdBlobRsp=" + stdBlobRsp + " connectResult=" + connectResult + "]";
		}
	}
}
