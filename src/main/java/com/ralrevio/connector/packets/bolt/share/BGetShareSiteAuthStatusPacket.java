/*
 * Decodes the response that reports a share site's authorization status: two unsigned bytes, site
 * type then status, each mapped through its BoltShare lookup. BSharePacket.create calls decodeRsp
 * for opcode GET_AUTH_STATUS. The outer class is abstract with a private constructor, so the
 * nested Rsp is its only concrete form.
 */
package com.ralrevio.connector.packets.bolt.share;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.bolt.BoltShare;
import com.ralrevio.connector.packets.Packet;

public abstract class BGetShareSiteAuthStatusPacket extends BSharePacket {
	
	private static final Logger L = new Logger("BGetShareSiteAuthStatusPacket");

	private BGetShareSiteAuthStatusPacket() {
		super(Packet.Type.BGetShareSiteAuthStatusPacket);
	}

	public static Rsp decodeRsp(Decoder decoder) {
		try {
			int typeCode = decoder.uint8();
			BoltShare.BShareSiteType type = BoltShare.BShareSiteType.fromCode(typeCode);
			// Decoding stops at the first unknown code. For an unknown site byte the status byte
			// is left unread, and the caller just receives null.
			if (type == null) {
				L.e("decodeRsp invalid typeCode", typeCode);
				return null;
			}
			
			int statusCode = decoder.uint8();
			BoltShare.BAuthStatus status = BoltShare.BAuthStatus.fromCode(statusCode);
			if (status == null) {
				L.e("decodeRsp invalid statusCode", statusCode);
				return null;
			}
			
			return new Rsp(type, status);
			
		} catch (Exception e) {
			L.e("decodeRsp Exception", e);
			e.printStackTrace();
		}
		return null;
	}
	
	public static class Rsp extends BGetShareSiteAuthStatusPacket {
		private final BoltShare.BShareSiteType siteType;
		private final BoltShare.BAuthStatus status;

		public Rsp(BoltShare.BShareSiteType siteType, BoltShare.BAuthStatus status) {
			super();
			this.siteType = siteType;
			this.status = status;
		}
		
		public BoltShare.BShareSiteType getSiteType() {
			return siteType;
		}
		public BoltShare.BAuthStatus getStatus() {
			return status;
		}
		
		@Override
		public String toString() {
			return "BGetShareSiteAuthStatusPacket.Rsp [siteType=" + siteType + ", status=" + status + "]";
		}
	}
}
