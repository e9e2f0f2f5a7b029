/*
 * Decodes responses to upload requests and builds the request bytes. The constructor receives the
 * op code and response code already read by GCUDCPR_Packet.create, then reads the fields that the
 * op code's response carries. Fields a response lacks stay at -1, null or 0. The static encoders
 * write op codes 31, 32, 33, 35 and 36 as the first byte of each request.
 */
package com.ralrevio.connector.packets.gymconn.udcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.connector.capabilities.fitequip.FEUserDataControlPoint.FEItemType;
import com.ralrevio.connector.capabilities.fitequip.FEUserDataControlPoint.FEUploadItem;
import com.ralrevio.connector.data.BTLEDataStream;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GCUDCPR_ItemUploadPacket extends GCUDCPR_Packet {

    private final int opCode;
    private final FEItemType itemType;
    /**
     * 0 when the response carries no error byte, which is the case for cancel and
     * processing-status responses.
     */
    private final int uploadErrorCode;
    /**
     * -1 unless the response answers a chunk request.
     */
    private final int chunkSequenceNumber;
    private final int uploadItemProcessingProgress;
    private final int fatalUploadIssues;
    private final int warningUploadIssues;

    protected GCUDCPR_ItemUploadPacket(int opCode, int rspCode, Decoder decoder) throws PacketDecodingError {
        super(Type.GCUDCPR_ItemUploadPacket, rspCode);

        this.opCode = opCode;

        FEItemType itemType = null;
        int uploadErrorCode = 0;
        int sequenceNumber = -1;

        int uploadItemProcessingProgress = -1;
        int fatalUploadIssues = -1;
        int warningUploadIssues = -1;

        switch (opCode) {
            // Three bytes in order: progress, fatal issue count, warning issue count.
            case 36: // get upload processing status
                uploadItemProcessingProgress = decoder.uint8();
                fatalUploadIssues = decoder.uint8();
                warningUploadIssues = decoder.uint8();

                break;

            // Begin and finish responses share a layout: a two-byte item type that must map
            // through FEItemType.fromCode, then an error byte.
            case 31: case 33: // begin upload, finish upload
                int itemTypeCode = decoder.uint16();
                itemType = FEItemType.fromCode(itemTypeCode);
                if (itemType == null) {
                    throw new PacketDecodingError("GCUDCPR_ItemUploadPacket invalid FEItemType " + itemTypeCode);
                }
                uploadErrorCode = decoder.uint8();
                break;

            case 32: // send upload item chunk
                sequenceNumber = decoder.uint8();
                uploadErrorCode = decoder.uint8();
                break;

            case 35: // cancel upload
                // itemTypeCode declared in the earlier case is reused, since all cases of a switch
                // share one scope.
                itemTypeCode = decoder.uint16();
                itemType = FEItemType.fromCode(itemTypeCode);
                if (itemType == null) {
                    throw new PacketDecodingError("GCUDCPR_ItemUploadPacket invalid FEItemType " + itemTypeCode);
                }
                break;

            // Op codes handled by other response classes are refused here.
            case 0:
            case 1:
            case 11:
            case 51:
            case 52:
                throw new PacketDecodingError("GCUDCPR_ItemUploadPacket invalid opCode " + opCode);

            // Other codes read nothing and leave every field at its default.
            default:
                break;
        }

        this.itemType = itemType;
        this.uploadErrorCode = uploadErrorCode;
        this.chunkSequenceNumber = sequenceNumber;
        this.uploadItemProcessingProgress = uploadItemProcessingProgress;
        this.fatalUploadIssues = fatalUploadIssues;
        this.warningUploadIssues = warningUploadIssues;
    }

    // Packet Encoders

    public static byte[] encodeBeginUploadReq(FEUploadItem item) {
        // Six bytes: op code 31, a two-byte item type code, a two-byte vendor code and a one-byte
        // format id.
        Encoder encoder = new Encoder();

        encoder.uint8(31);
        encoder.uint16(item.getItemType().getCode());
        encoder.uint16(item.getVendor().getCode());
        encoder.uint8(item.getItemFormatID());

        return encoder.toByteArray();
    }

    public static byte[] encodeSendChunkReq(int sequenceNumber, byte[] chunkOfData) {
        // Op code 32, then a one-byte sequence number, then the chunk bytes unchanged, so the
        // request is two bytes longer than the chunk.
        Encoder encoder = new Encoder();
        encoder.uint8(32);
        encoder.uint8(sequenceNumber);
        encoder.bytes(chunkOfData);

        return encoder.toByteArray();
    }

    public static byte[] encodeFinishUploadReq(FEUploadItem item) {
        // Calculate what we need for the packet
        long dataLength = item.getUploadData().length;
        // Length and CRC16 cover the entire upload data, not one chunk; for a 1000-byte item the
        // request carries length 1000 and the CRC of all 1000 bytes.
        int crc = BTLEDataStream.computeCRC16(item.getUploadData());

        // Nine bytes: op code 33, a two-byte item type, a four-byte length and a two-byte CRC.
        Encoder encoder = new Encoder();
        encoder.uint8(33);
        encoder.uint16(item.getItemType().getCode());
        encoder.uint32(dataLength);
        encoder.uint16(crc);

        return encoder.toByteArray();
    }

    /**
     * Cancel and status requests are a bare op code with no payload.
     */
    public static byte encodeCancelReq() {
        return 35;
    }

    public static byte encodeGetUploadProcessingStatusReq() {
        return 36;
    }

    public int getOpCode() { return this.opCode; }

    public FEItemType getItemType() { return this.itemType; }

    public int getError() { return this.uploadErrorCode; }

    public int getSeqNumber() { return this.chunkSequenceNumber; }

    public int getProcessingProgress() {
        return this.uploadItemProcessingProgress;
    }

    public static class GCUDCP_UploadErrorCode {
        @Retention(RetentionPolicy.SOURCE)
        public @interface GCUDCP_UploadErrorCodeEnum {
        }
    }
}
