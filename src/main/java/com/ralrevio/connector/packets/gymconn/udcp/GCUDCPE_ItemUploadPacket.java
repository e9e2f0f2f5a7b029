/*
 * Decodes the payload of upload-status events after the caller has already read the event code.
 * The constructor reads zero, one or two unsigned bytes depending on that code. Every field the
 * event does not carry is set to -1, except errorCode, which falls back to 0.
 */
package com.ralrevio.connector.packets.gymconn.udcp;

import com.ralrevio.common.codecs.Decoder;

public class GCUDCPE_ItemUploadPacket extends GCUDCPE_Packet {

    private final int eventCode;

    private final int uploadProgress;
    private final int errorCode;
    private final int numFatalIssues;
    private final int numWarningIssues;

    public GCUDCPE_ItemUploadPacket(Decoder decoder, int eventCode) throws PacketDecodingError {
        super(Type.GCUDCPE_ItemUploadPacket);

        this.eventCode = eventCode;

        // Codes that GCUDCPE_Packet.create hands to other event classes are refused here, so a
        // misrouted packet fails instead of being read with the wrong layout.
        switch (eventCode) {
            case GCUDCP_EventCode.NONE:
            case GCUDCP_EventCode.USER_INFO_IN_EFFECT_EVENT:
            case GCUDCP_EventCode.UPLOAD_ISSUE_FETCHED:
            case GCUDCP_EventCode.UPLOAD_ISSUE_FETCHING_COMPLETE:
                throw new PacketDecodingError("GCUDCPE_ItemUploadPacket unexpected opCode " + eventCode);

            case GCUDCP_EventCode.UPLOAD_ITEM_PROCESSING_PROGRESS:
                // One unsigned byte, so uploadProgress ranges from 0 to 255.
                this.uploadProgress = decoder.uint8();
                this.errorCode = 0;
                this.numFatalIssues = -1;
                this.numWarningIssues = -1;
                break;
            case GCUDCP_EventCode.UPLOAD_ERROR:
                this.uploadProgress = -1;
                this.errorCode = decoder.uint8();
                this.numFatalIssues = -1;
                this.numWarningIssues = -1;
                break;
            case GCUDCP_EventCode.UPLOAD_PROCESSING_FINISHED:
                this.uploadProgress = -1;
                this.errorCode = 0;
                this.numFatalIssues = decoder.uint8();
                this.numWarningIssues = decoder.uint8();
                break;
            // Any other code consumes no bytes and leaves all fields at their defaults.
            default:
                this.uploadProgress = -1;
                this.errorCode = 0;
                this.numFatalIssues = -1;
                this.numWarningIssues = -1;
                break;
        }
    }

    public int getEventCode() {
        return eventCode;
    }

    public int getUploadProgress() {
        return uploadProgress;
    }
}
