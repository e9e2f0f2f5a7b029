/*
 * Groups the share-site authorization data types. decodeRsp reads three unsigned bytes, site type,
 * sequence and auth result, and is the handler BSharePacket.create uses for opcode AUTH_DATA.
 * ReqPart forwards each IBlobPacket call to a wrapped blob packet.
 */
package com.ralrevio.connector.packets.bolt.share;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.bolt.BoltShare;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.bolt.blob.IBlobPacket;

public class BShareAuthDataCodec {
	
	private static final Logger L = new Logger("BShareAuthDataPacket");

	public static Rsp decodeRsp(Decoder decoder) {
		try {
			int siteTypeCode = decoder.uint8();
			BoltShare.BShareSiteType siteType = BoltShare.BShareSiteType.fromCode(siteTypeCode);
			if (siteType == null) {
				L.e("decodeRsp invalid siteTypeCode", siteTypeCode);
				return null;
			}
			
			// The sequence byte is taken as read, with no lookup, so any value from 0 to 255 is
			// accepted.
			int sequence = decoder.uint8();
			
			int authResultCode = decoder.uint8();
			BoltShare.BAuthResult result = BoltShare.BAuthResult.fromCode(authResultCode);
			if (result == null) {
				L.e("decodeRsp invalid authResultCode", authResultCode);
				return null;
			}
			
			// Both coded fields have passed their lookups at this point, so a returned Rsp holds a
			// non-null site type and result.
			return new Rsp(siteType, sequence, result);
			
		} catch (Exception e) {
			// Only the exception message goes to the logger, and the method then falls through to
			// return null.
			L.e("decodeRsp Exception", e.getMessage());
			e.printStackTrace();
		}
		return null;
	}
	
	public static class Req {
		private BoltShare.BShareSiteType siteType;
		
		@Override
		public String toString() {
			return "BShareAuthDataPacket.Req [siteType=" + siteType + "]";
		}
	}
	
	/**
	 * Every method delegates to blobPacket, so the blob id, data, sequence and last-part flag all
	 * come from the wrapped packet.
	 */
	public static class ReqPart implements IBlobPacket {
		
		private IBlobPacket blobPacket;

		@Override
		public Integer getBlobId() {
			return blobPacket.getBlobId();
		}

		@Override
		public byte[] getData() {
			return blobPacket.getData();
		}

		@Override
		public int getSequence() {
			return blobPacket.getSequence();
		}

		@Override
		public boolean isLast() {
			return blobPacket.isLast();
		}
	}
	
	/**
	 * Rsp is the packet-typed result. Its sequence is stored, but only site type and result have
	 * getters, and toString leaves the sequence out.
	 */
	public static class Rsp extends BSharePacket {
		
		private final BoltShare.BShareSiteType siteType;
		private final int sequence;
		private final BoltShare.BAuthResult result;

		private Rsp(BoltShare.BShareSiteType siteType, int sequence, BoltShare.BAuthResult result) {
			super(Packet.Type.BShareAuthDataPacket);
			this.siteType = siteType;
			this.sequence = sequence;
			this.result = result;
		}
		
		public BoltShare.BAuthResult getResult() {
			return result;
		}
		public BoltShare.BShareSiteType getSiteType() {
			return siteType;
		}
		
		@Override
		public String toString() {
			return "BShareAuthDataPacket.Rsp [siteType=" + siteType + ", result=" + result + "]";
		}
	}
}
