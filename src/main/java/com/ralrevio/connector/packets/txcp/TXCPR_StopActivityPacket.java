/*
 * Response to a stop-activity request: on success it reads a format byte and, if more bytes
 * follow, decodes a session summary in that format, throwing PacketDecodingError when the summary
 * cannot be parsed.
 */
package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;

public class TXCPR_StopActivityPacket extends TXCPR_Packet {

    private final int format;
    private final TXCP_Summary summary;

    public TXCPR_StopActivityPacket(TXCP_RspCode rspCode, Decoder dec) throws PacketDecodingError {
        super(Type.TXCPR_StopActivityPacket, rspCode);

        if (success()) {
            this.format = dec.uint8();

            // A successful response may end right after the format byte, and then summary is null,
            // so callers of getSummary must handle null.
            if (dec.remaining() > 0) {
                this.summary = TXCP_Summary.decodeSessionSummaryInfo(format, dec);

                if (summary == null) {
                    throw new PacketDecodingError("decodeSessionSummaryInfo FAILED");
                }
            } else {
                summary = null;
            }
        } else {
            // -1 marks that no format byte was read for a failed response.
            this.format = -1;
            this.summary = null;
        }
    }

    public TXCP_Summary getSummary() {
        return summary;
    }

    @Override
    public String toString() {
        return "TXCPR_StopActivityPacket [format=" + format + ", summary=" + summary
                + ", getRspCode()=" + getRspCode() + "]";
    }
}
