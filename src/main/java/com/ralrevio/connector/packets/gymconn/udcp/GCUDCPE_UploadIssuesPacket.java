/*
 * Decodes the two upload-issue events: a completion event carrying a single fetch result byte, and
 * a fetched event carrying one issue record. For a fetched event the constructor reads the issue
 * index and passes the remaining bytes to UploadIssue. UploadIssue parses location, issue type,
 * level and an optional additional-info block with its own decoder, mapping codes through
 * decodeUploadIssueType, decodeFEIssueLevel and UploadIssueAdditionalInfoType.fromCode. An unknown
 * code at any of these steps raises PacketDecodingError, so a constructed packet always has a
 * packet type, and a fetched event always has a fully decoded issue.
 */
package com.ralrevio.connector.packets.gymconn.udcp;

import android.util.SparseArray;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.capabilities.fitequip.FEUserDataControlPoint.FEIssueLevel;
import com.ralrevio.connector.capabilities.fitequip.FEUserDataControlPoint.FEUploadIssueType;
import com.ralrevio.connector.capabilities.fitequip.FEUserDataControlPoint.FEUploadIssueTypeSimple;
import com.ralrevio.connector.capabilities.fitequip.FEUserDataControlPoint.FEUploadItemIssue;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GCUDCPE_UploadIssuesPacket extends GCUDCPE_Packet {

    private final int eventCode;

    /**
     * Null for completion events; only a fetched event builds an issue.
     */
    private final FEUploadItemIssue mFEUploadItemIssue;
    /**
     * Index of the fetched issue as read from the packet, or -1 for completion events.
     */
    private final int mIssueIndex;

    /**
     * Either the fetch result byte of a completion event or 2 for a fetched event; a completion
     * result of 2 is refused, so 2 always identifies a fetched issue.
     */
    private final int mUploadIssuesPacketType;

    /**
     * This is called if the event code is UPLOAD_ISSUE_FETCHED || UPLOAD_ISSUE_FETCHING_COMPLETE
     */
    public GCUDCPE_UploadIssuesPacket(Decoder decoder, int eventCode) throws PacketDecodingError {
        super(Type.GCUDCPE_UploadIssuesPacket);

        this.eventCode = eventCode;

        // Left null when no branch assigns it, so an event code outside the switch is caught by
        // the check after it.
        Integer uploadIssuesPacketType = null;
        int iissueIndex = -1;
        UploadIssue uploadIssue = null;

        switch (eventCode) {
            case GCUDCP_EventCode.NONE:
            case GCUDCP_EventCode.USER_INFO_IN_EFFECT_EVENT:
                throw new PacketDecodingError("GCUDCPE_UploadIssuesPacket unexpected eventCode " + eventCode);

            case GCUDCP_EventCode.UPLOAD_PROCESSING_FINISHED:
            case GCUDCP_EventCode.UPLOAD_ERROR:
            case GCUDCP_EventCode.UPLOAD_ITEM_PROCESSING_PROGRESS:
                // handled by GCUDCPE_ItemUploadPacket
                throw new PacketDecodingError("GCUDCPE_UploadIssuesPacket unexpected eventCode " + eventCode);

            case GCUDCP_EventCode.UPLOAD_ISSUE_FETCHING_COMPLETE:
                // A completion payload of 0x00 gives packet type 0, while 0x02 would clash with
                // the fetched type and throws.
                int fetchErrorCode = decoder.uint8();
                // the fetch error code is used as the packet type
                uploadIssuesPacketType = fetchErrorCode;
                if (fetchErrorCode == 2) {
                    throw new PacketDecodingError("GCUDCPE_UploadIssuesPacket invalid fetchErrorCode " + fetchErrorCode);
                }
                break;

            case GCUDCP_EventCode.UPLOAD_ISSUE_FETCHED:
                // The index byte precedes the issue record; copyRemaining takes everything after
                // it as the record for UploadIssue to parse.
                iissueIndex = decoder.uint8();
                uploadIssuesPacketType = 2;
                byte[] rest = decoder.copyRemaining();
                uploadIssue = new UploadIssue(rest);
                break;
        }

        // Reached with null only for event codes that no case handles, since each listed case
        // either assigns a type or throws.
        if (uploadIssuesPacketType == null) {
            throw new PacketDecodingError("GCUDCPE_UploadIssuesPacket invalid UploadIssuesPacketTypeEnum");
        }

        mIssueIndex = iissueIndex;
        mUploadIssuesPacketType = uploadIssuesPacketType;
        mFEUploadItemIssue = uploadIssue;
    }

    public int getUploadIssuesPacketType() {
        return mUploadIssuesPacketType;
    }

    public FEUploadItemIssue getUploadItemIssue() {
        return mFEUploadItemIssue;
    }


    /**
     * Maps the level byte: 0 is a warning, 1 is fatal, and any other value yields null, which the
     * UploadIssue constructor turns into PacketDecodingError.
     */
    private static FEIssueLevel decodeFEIssueLevel(int value) {
        switch (value) {
            case 0:
                return FEIssueLevel.WARNING;
            case 1:
                return FEIssueLevel.FATAL;
            default:
                return null;
        }
    }

    /**
     * Maps the detailed issue type byte to its enum. The codes sit in numeric blocks that
     * UploadIssue also uses for the simple category. An unlisted code, including a gap inside a
     * block such as 0x03, yields null.
     */
    private static FEUploadIssueType decodeUploadIssueType(int value) {
        switch (value) {
            case 0x00:
                return FEUploadIssueType.NO_ISSUE;
            case 0x01:
                return FEUploadIssueType.UNEXPECTED_OR_NOT_PERMITTED;
            case 0x02:
                return FEUploadIssueType.ITEM_NOT_PERMITTED;
            case 0x0B:
                return FEUploadIssueType.MISSING_ITEM;
            case 0x0C:
                return FEUploadIssueType.UNTERMINATED_ITEM_OR_ARRAY;
            case 0x0D:
                return FEUploadIssueType.REQUIRED_ITEM_MISSING;
            case 0x15:
                return FEUploadIssueType.UNRECOGNIZED_PARAMETER_OR_SYNTAX;
            case 0x16:
                return FEUploadIssueType.UNRECOGNIZED_PARAMETER;
            case 0x17:
                return FEUploadIssueType.UNRECOGNIZED_SYNTAX;
            case 0x18:
                return FEUploadIssueType.UNRECOGNIZED_UNABLE_TO_PARSE_VALUE;
            case 0x1F:
                return FEUploadIssueType.INVALID_VALUE;
            case 0x20:
                return FEUploadIssueType.INVALID_VALUE_MUST_NOT_BE_ZERO;
            case 0x21:
                return FEUploadIssueType.INVALID_VALUE_MUST_NOT_BE_NULL;
            case 0x22:
                return FEUploadIssueType.INVALID_VALUE_MUST_BE_INTEGER;
            case 0x23:
                return FEUploadIssueType.INVALID_VALUE_MUST_BE_POSITIVE_INTEGER;
            case 0x24:
                return FEUploadIssueType.INVALID_VALUE_MUST_BE_NUMBER;
            case 0x25:
                return FEUploadIssueType.INVALID_VALUE_MUST_BE_POSITIVE_NUMBER;
            case 0x26:
                return FEUploadIssueType.INVALID_VALUE_MUST_BE_ASCII_STRING;
            case 0x27:
                return FEUploadIssueType.INVALID_VALUE_UTF8_STRING;
            case 0x28:
                return FEUploadIssueType.INVALID_VALUE_OUT_OF_RANGE;
            case 0x33:
                return FEUploadIssueType.INVALID_LENGTH_OR_COUNT;
            case 0x34:
                return FEUploadIssueType.INVALID_LENGTH_OR_COUNT_FOR_ARRAY;
            case 0x35:
                return FEUploadIssueType.INVALID_LENGTH_OR_COUNT_FOR_STRING;
            default:
                // ignore
        }
        return null;
    }

    public static class UploadIssuesPacketType {
        @Retention(RetentionPolicy.SOURCE)
        public @interface UploadIssuesPacketTypeEnum {
        }
    }

    /**
     * Parses one issue record: a uint16 location index, a uint8 location length, a uint8 issue
     * type and a uint8 level. These are optionally followed by an additional-info code and its
     * values. Every field is final and set once in the constructor.
     */
    private static class UploadIssue implements FEUploadItemIssue {

        private final FEUploadIssueType uploadIssueType;
        private final FEUploadIssueTypeSimple uploadIssueTypeSimple;
        private final FEIssueLevel issueLevel;

        private final int issueLocationDataIndex;
        private final int issueLocationDataLength;

        private final Integer additionalInfoMinimumValue;
        private final Integer additionalInfoMaximumValue;
        private final Integer additionalInfoMinimumLength;
        private final Integer additionalInfoMaximumLength;

        public UploadIssue(byte[] payload) throws PacketDecodingError {
            Decoder decoder = new Decoder(payload);

            this.issueLocationDataIndex = decoder.uint16();
            this.issueLocationDataLength = decoder.uint8();

            // The raw code is kept after the lookup because the simple category below is chosen
            // from its numeric range.
            int uploadIssueTypeCode = decoder.uint8();
            FEUploadIssueType uploadIssueType = decodeUploadIssueType(uploadIssueTypeCode);
            // Null means the code is not listed in decodeUploadIssueType, so the record is refused
            // rather than stored with an unknown type.
            if (uploadIssueType == null) {
                throw new PacketDecodingError("GCUDCPE_UploadIssuesPacket incorrect uploadIssueTypeCode " + uploadIssueTypeCode);
            }
            this.uploadIssueType = uploadIssueType;

            // The simple category follows the code's range: 0x22 (34) falls in 31 to 50 and
            // becomes INVALID_VALUE, and 0x16 (22) falls in 21 to 30. Only code 0 keeps NO_ISSUE,
            // because every other accepted code lies between 1 and 53.
            FEUploadIssueTypeSimple uploadIssueTypeSimple = FEUploadIssueTypeSimple.NO_ISSUE;
            if ((1 <= uploadIssueTypeCode) && (uploadIssueTypeCode <= 10)) {
                uploadIssueTypeSimple = FEUploadIssueTypeSimple.UNEXPECTED_NOT_PERMITTED;
            } else if ((11 <= uploadIssueTypeCode) && (uploadIssueTypeCode <= 20)) {
                uploadIssueTypeSimple = FEUploadIssueTypeSimple.MISSING_ITEM;
            } else if ((21 <= uploadIssueTypeCode) && (uploadIssueTypeCode <= 30)) {
                uploadIssueTypeSimple = FEUploadIssueTypeSimple.UNRECOGNIZED_PARAMETER_OR_SYNTAX;
            } else if ((31 <= uploadIssueTypeCode) && (uploadIssueTypeCode <= 50)) {
                uploadIssueTypeSimple = FEUploadIssueTypeSimple.INVALID_VALUE;
            } else if ((51 <= uploadIssueTypeCode) && (uploadIssueTypeCode <= 60)) {
                uploadIssueTypeSimple = FEUploadIssueTypeSimple.INVALID_LENGTH_OR_COUNT;
            }
            this.uploadIssueTypeSimple = uploadIssueTypeSimple;

            int issueLevelCode = decoder.uint8();
            FEIssueLevel issueLevel = decodeFEIssueLevel(issueLevelCode);
            // A level other than 0 or 1 rejects the whole record.
            if (issueLevel == null) {
                throw new PacketDecodingError("GCUDCPE_UploadIssuesPacket incorrect issueLevelCode " + issueLevelCode);
            }
            this.issueLevel = issueLevel;

            // These stay null unless the optional block supplies them, so callers see null for any
            // bound the record does not carry.
            Integer additionalInfoMinimumValue = null;
            Integer additionalInfoMaximumValue = null;
            Integer additionalInfoMinimumLength = null;
            Integer additionalInfoMaximumLength = null;

            // A record may end after the level byte. An additional-info code is read only when
            // bytes remain, and a code outside 0 to 6 is rejected.
            if (decoder.remaining() > 0) {
                int additionalInfoCode = decoder.uint8();
                UploadIssueAdditionalInfoType additionalInfoType = UploadIssueAdditionalInfoType.fromCode(additionalInfoCode);
                if (additionalInfoType == null) {
                    throw new PacketDecodingError("GCUDCPE_UploadIssuesPacket incorrect additionalInfo " + additionalInfoCode);
                }

                switch (additionalInfoType) {
                    case MIN_VAL:
                        // Value bounds are read as uint32 and divided by 1000 with truncation, so
                        // 2500 becomes 2 and 999 becomes 0.
                        additionalInfoMinimumValue = (int) (decoder.uint32() / 1000);
                        break;
                    case MAX_VAL:
                        additionalInfoMaximumValue = (int) (decoder.uint32() / 1000);
                        break;
                    // A range carries the minimum first, then the maximum, eight bytes in all.
                    case VAL_RANGE:
                        additionalInfoMinimumValue = (int) (decoder.uint32() / 1000);
                        additionalInfoMaximumValue = (int) (decoder.uint32() / 1000);
                        break;
                    case MIN_LEN:
                        // Length bounds are two-byte values used as read, with no scaling.
                        additionalInfoMinimumLength = decoder.uint16();
                        break;
                    case MAX_LEN:
                        additionalInfoMaximumLength = decoder.uint16();
                        break;
                    case LEN_RANGE:
                        additionalInfoMinimumLength = decoder.uint16();
                        additionalInfoMaximumLength = decoder.uint16();
                        break;
                    // Code 0 (NULL) reads nothing further; bytes after the fields read here are
                    // never examined.
                    default:
                        // NULL - Do nothing
                }
            }

            this.additionalInfoMinimumValue = additionalInfoMinimumValue;
            this.additionalInfoMaximumValue = additionalInfoMaximumValue;
            this.additionalInfoMinimumLength = additionalInfoMinimumLength;
            this.additionalInfoMaximumLength = additionalInfoMaximumLength;
        }
    }

    /**
     * Additional-info kinds keyed by their wire code, 0 to 6.
     */
    public enum UploadIssueAdditionalInfoType {
        NULL(0x00),
        MIN_VAL(0x01),
        MAX_VAL(0x02),
        VAL_RANGE(0x03),
        MIN_LEN(0x04),
        MAX_LEN(0x05),
        LEN_RANGE(0x06);

        private final int code;
        private static SparseArray<UploadIssueAdditionalInfoType> CODE_LOOKUP = new SparseArray<>();

        static {
            for (UploadIssueAdditionalInfoType type : UploadIssueAdditionalInfoType.values()) {
                int code = type.code;
                if (CODE_LOOKUP.indexOfKey(code) >= 0) throw new AssertionError("Non unique code " + code);
                CODE_LOOKUP.put(code, type);
            }
        }

        UploadIssueAdditionalInfoType(int code) { this.code = code; }

        /**
         * SparseArray.get returns null for an absent key, so an unknown code yields null for the
         * caller to reject.
         */
        public static UploadIssueAdditionalInfoType fromCode(int code) {
            return CODE_LOOKUP.get(code);
        }
    }
}
