/*
 * Static helpers that split a byte blob into framed packets and join received packet payloads back
 * into a blob. Each packet carries an optional blob id and an 8-bit sequence number that wraps.
 * Decoding rejects packets whose ids differ or whose sequence numbers skip. Failures are logged
 * and reported as null or an empty array instead of being thrown.
 */
package com.ralrevio.connector.packets.bolt.blob;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.util.Array;

/**
 * Blob utilities to encode and decode blobs and blob packets.
 * @see {@link IBlob}
 * @see {@link Blob}
 * @see {@link IBlobPacket}
 * @see {@link BlobPacket}
 */
public abstract class BlobUtils {
	
	private static final Logger L = new Logger("BlobUtils");
	
	public static IBlob decodeBlobFromPackets(Array<? extends IBlobPacket> blobPackets) {
		try {
			final Encoder e = new Encoder();

			final IBlobPacket fbp = blobPackets.getFirst();
			if (fbp == null) {
				L.e("decodeBlobFromPackets blobPackets empty");
				return null;
			}
				
			// The first packet fixes the id and starting sequence that every following packet must
			// match.
			Integer blobId = fbp.getBlobId();
			int expSeq = fbp.getSequence();
			
			for (IBlobPacket blobPacket : blobPackets) {
				
				final Integer aBlobId = blobPacket.getBlobId();
				// Either every packet has no id or every packet has the same id, so a mix of null
				// and non-null ids fails.
				if (aBlobId == null && blobId == null) {
					// neither has blobId : continue
				} else if (aBlobId == null || blobId == null) {
					L.e("decodeBlob different ids", aBlobId, blobId);
					return null;
				} else if (!aBlobId.equals(blobId)) {
					L.e("decodeBlob different ids", aBlobId, blobId);
					return null;
				} // else both have same blobId : continue
				
				final int actSeq = blobPacket.getSequence();
				if (actSeq != expSeq) {
					L.e("decodeBlob out-of-sequence expSeq=", expSeq, "actSeq=", actSeq);
					return null;
				}
				// Sequence numbers wrap at 256, so 255 is followed by 0.
				expSeq = (expSeq + 1) & 0xFF;
				
				e.bytes(blobPacket.getData());
			}
			
			return new Blob(blobId, e.toByteArray());

		} catch (Exception ex) {
			L.e("decodeBlob Exception", ex.getMessage());
			ex.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Reads the raw layout: an optional blob id byte, then a sequence byte, then all remaining
	 * bytes as payload.
	 */
	public static IBlobPacket decodePacketFromRaw(final Decoder d, final boolean hasBlobId, final boolean isLast) {
		try {
			Integer blobId = null;
			
			if (hasBlobId) {
				blobId = d.uint8();
			}
			
			final int sequence = d.uint8();
			
			final byte[] data = d.copyRemaining();
			
            return new BlobPacket(blobId, sequence, isLast, data);
		} catch (Exception ex) {
			L.e("decodeBlobPacket Exception", ex.getMessage());
			ex.printStackTrace();
		}
		
		return null;
	}
	
	public static Array<byte[]> encodeBlobToPackets(byte[] blob, Integer blobId, int firstSeq, int opCode, int opCodeLast, final int maxPacketSize) {
		
		final Decoder d = new Decoder(blob); 

		// The header is the op code byte and the sequence byte, plus one byte for the blob id when
		// present.
		final int headerLen = blobId != null ? 3 : 2;
		final int maxDataLen = maxPacketSize - headerLen; 

		// A maxPacketSize no larger than the header leaves no room for payload, so nothing is
		// produced.
		if (maxDataLen <= 0) {
			L.e("encodeBlobToPackets invalid maxPacketSize=" + maxPacketSize, "headerLen=" + headerLen);
			return new Array<byte[]>();
		}

		final Array<byte[]> packets = new Array<byte[]>();
		
		while (d.remaining() > 0) {
			// Example: a 10-byte blob with an id and maxPacketSize 6 gives maxDataLen 3, so the
			// chunks are 3, 3, 3 and 1 bytes. An empty blob produces no packets.
			final byte[] bData = d.bytes(Math.min(maxDataLen, d.remaining()));
			final Encoder e = new Encoder();

			// The chunk that empties the decoder is the final one and gets opCodeLast instead of
			// opCode.
			if (d.remaining() == 0) {
			    e.uint8(opCodeLast);
			} else {
			    e.uint8(opCode);
            }
			
			if (blobId != null) {
                e.uint8(blobId);
            }
			
			e.uint8(firstSeq & 0xFF);
			firstSeq++;
			
			e.bytes(bData);
			
			packets.add(e.toByteArray());
		}
		
		return packets;
	}
	
}
