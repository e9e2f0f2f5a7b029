package com.ralrevio.connector.capabilities.fitequip;

import android.util.SparseArray;

import com.ralrevio.connector.capabilities.Capability;

import java.util.Collection;
import java.util.List;

/**
 * API for Fitness Equipment User Data Control Point Capability.
 *
 */
public interface FEUserDataControlPoint extends Capability {

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Public Data Types used by API
    ////////////////////////////////////////////////////////////////////////////////////////////////

    enum FEVendor {

        /**
         * NULL is a real constant with code 0x0000. fromCode(0) returns NULL, while an unknown
         * code returns Java null, so callers must check both.
         */
        NULL(0x0000),
        WAHOO_FITNESS(0x0001),
        STAR_TRAC(0x0101),
        STAIRMASTER(0x0102),
        ;

        public static final FEVendor[] VALUES = FEVendor.values();
        private static SparseArray<FEVendor> CODE_LOOKUP = new SparseArray<>(); // cache

        static {
            for (FEVendor t : VALUES) {
                // The check runs before put so a repeated code fails class initialisation instead
                // of overwriting.
                if (CODE_LOOKUP.indexOfKey(t.code) >= 0) throw new AssertionError("Non unique code " + t.code);
                CODE_LOOKUP.put(t.code, t);
            }
        }

        private final int code;

        FEVendor(int code) {
            this.code = code;
        }

        /**
         * Returns Java null for unregistered codes such as 0x0002, which is distinct from the NULL
         * constant.
         */
        public static FEVendor fromCode(int code) {
            return CODE_LOOKUP.get(code);
        }

        public int getCode() {
            return code;
        }
    }

    enum FEItemType {

        /**
         * As with FEVendor, NULL is the constant for code 0. An unregistered code makes fromCode
         * return Java null.
         */
        NULL(0x0000),
        WORKOUT_PROGRAM(0x0001),
        ;

        public static final FEItemType[] VALUES = FEItemType.values();

        private static SparseArray<FEItemType> CODE_LOOKUP = new SparseArray<>(); // cache

        static {
            for (FEItemType t : VALUES) {
                if (CODE_LOOKUP.indexOfKey(t.code) >= 0) throw new AssertionError("Non unique code " + t.code);
                CODE_LOOKUP.put(t.code, t);
            }
        }

        private final int code;

        FEItemType(int code) {
            this.code = code;
        }

        /**
         * Returns Java null when value is not 0x0000 or 0x0001.
         */
        public static FEItemType fromCode(int value) {
            return CODE_LOOKUP.get(value);
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * These constants carry no codes, so identity is name and ordinal. Reordering changes
     * ordinal().
     */
    enum FEResult {
        SUCCESS,
        FAILED,
        BUSY,
        USER_CANCELED,
        UNABLE_TO_SEND,
        REJECTED,
        TIMEOUT,
        DEVICE_CONNECTION_LOST
    }

    /**
     * These constants carry no codes, so identity is name and ordinal, and reordering changes
     * ordinal(). Constants are grouped into syntax errors and then semantic errors, with NO_ISSUE
     * first.
     */
    enum FEUploadIssueType {

        /// No error detected.
        NO_ISSUE,

        // Syntax Errors

        /// The parser encountered an item or parameter that was not expected or is not permitted.
        /// This could be an invalid item (possibly misspelled) or a valid item in the wrong location. \n\n
        /// Suggestion: Fix the spelling of the item or move it from one item level to another. \n\n
        /// Adjustment: If ignored, this item will be discarded.
        UNEXPECTED_OR_NOT_PERMITTED,

        /// The parser encountered an item that is not permitted.
        ITEM_NOT_PERMITTED,

        /// The parser encountered the "," terminator and was expecting an item or parameter delimited by "[" or "]".
        /// (If the previous item had the wrong number of parameters, execution might have resumed in the middle of it) \n\n
        /// Suggestion: Make sure the correct number of parameters are enclosed in the "[]" delimiters. \n\n
        /// Adjustment: If ignored, the item or parameter will be assumed to have been terminated. If this item had the wrong
        /// number of parameters then incorrect data may be discarded.
        MISSING_ITEM,

        /// The parser encountered the item delimiter "," at the end of the json string.
        /// This is frequently caused by unbalanced [] or {} symbols that belong to a string and mess up the parameter list.  \n\n
        /// Suggestion: Add a valid terminator at the end of the json data. \n\n
        /// Adjustment: If ignored, the item or parameter will be discarded.
        UNTERMINATED_ITEM_OR_ARRAY,

        /// The parser encountered an item terminator but required items are missing.
        /// This can happen if the previous item is incomplete. (If the previous item had the wrong number of parameters,
        /// execution might have resumed in the middle of it). \n\n
        /// Suggestion: Make sure all required items are present. \n\n
        /// Adjustment: If ignored, the item or parameter will be discarded.
        REQUIRED_ITEM_MISSING,


        // Semantic Errors

        /// The parser detected an item name or parameter value that is not recognized or a syntax error
        /// such as a missing or unbalanced delimiter.
        /// This can happen if a parameter did not have the correct number of items or the data contains an unbalanced delimiter. \n\n
        /// Suggestion: Make sure the item or parameter is spelled correctly or add the correct number of items. \n\n
        /// Adjustment: If ignored, the item or parameter will be discarded.
        UNRECOGNIZED_PARAMETER_OR_SYNTAX,

        /// The parser encountered a parameter name that is not valid/recognized.
        UNRECOGNIZED_PARAMETER,

        /// One or more the syntax errors listed below may have caused the parser to ignore one item or to
        /// possibly lose track of an unknown number of items or parameters.
        /// This can happen if a bracketed parameter contains an incorrect key, delimiter or value
        /// which causes the parser to lose track of the items. \n\n
        /// Suggestion: Check the \<level\> for missing or unbalanced syntax: “[“, “]”, “or” or “}” or quotes “\”” . \n\n
        UNRECOGNIZED_SYNTAX,

        /// The parser encountered an value that is not compatible with the defined parameter format.
        /// Other syntax errors such as missing or unbalanced delimiters might cause the parse to mistake a string for a value. \n\n
        /// Suggestion: Verify the parameter value is valid and check for missing or unbalanced previous delimiters. \n\n
        /// Adjustment: If ignored, the item or parameter will be discarded.
        UNRECOGNIZED_UNABLE_TO_PARSE_VALUE,

        /// The parser encountered a parameter value that is out of spec.
        INVALID_VALUE,

        /// The parser encountered a parameter value that must not be zero.
        INVALID_VALUE_MUST_NOT_BE_ZERO,

        /// The parser encountered a parameter value that must not be 'null' or 'NULL'.
        INVALID_VALUE_MUST_NOT_BE_NULL,

        /// The parser encountered a parameter value that is not an integer within spec.
        INVALID_VALUE_MUST_BE_INTEGER,

        /// The parser encountered a parameter value that is not a positive integer within spec.
        INVALID_VALUE_MUST_BE_POSITIVE_INTEGER,

        /// The parser encountered a parameter value that is not a number within spec.
        INVALID_VALUE_MUST_BE_NUMBER,

        /// The parser encountered a parameter value that is not a positive number within spec.
        INVALID_VALUE_MUST_BE_POSITIVE_NUMBER,

        /// The parser encountered a parameter value containing non-Ascii characters. \n\n
        /// Suggestion: Check for missing or unbalanced previous quote marks or brackets
        /// which might cause the parser to mistake a parameter name as a value. \n\n
        /// Adjustment: If ignored, the item or parameter will be discarded.
        INVALID_VALUE_MUST_BE_ASCII_STRING,

        /// The parser encountered a parameter value containing non-UTF-8 characters. \n\n
        /// Suggestion: Check for missing or unbalanced previous quote marks or brackets
        /// which might cause the parser to mistake a parameter name as a value. \n\n
        /// Adjustment: If ignored, the item or parameter will be discarded.
        INVALID_VALUE_UTF8_STRING,

        /// The parser encountered a parameter value that is out of spec.
        /// Value(s) might have been truncated to allow the item or parameter to fit in the transfer buffer. \n\n
        /// Suggestion: Check for missing or unbalanced previous quote marks or brackets
        /// which might cause the parser to mistake a parameter name as a value. Verify the parameter value is within spec. \n\n
        /// Adjustment: If ignored, the item or parameter will be discarded.
        INVALID_VALUE_OUT_OF_RANGE,

        /// The parser encountered a parameter that does not meet the structure requirements for an array or string.
        /// This can occur if the previous item or parameter missed a '"', ']' or '}' causing the parser to resume in the middle of a string or array. \n\n
        /// Suggestion: Check for unbalanced or previous quote marks or brackets which might cause the parser to mistake a parameter name as a value. \n\n
        /// Adjustment: If ignored, the item or parameter will be discarded.
        INVALID_LENGTH_OR_COUNT,

        /// The parser encountered an array with an invalid length or number of elements.
        INVALID_LENGTH_OR_COUNT_FOR_ARRAY,

        /// The parser encountered a string with an invalid length.
        INVALID_LENGTH_OR_COUNT_FOR_STRING,
    }

    /**
     * A coarse view of FEUploadIssueType, where each value stands for a group of detailed types as
     * noted per constant. NO_ISSUE maps one-to-one.
     */
    enum FEUploadIssueTypeSimple {
        NO_ISSUE,

        UNEXPECTED_NOT_PERMITTED,  // corresponds to UNEXPECTED_OR_NOT_PERMITTED and ITEM_NOT_PERMITTED
        MISSING_ITEM,              // corresponds to UNTERMINATED_ITEM_OR_ARRAY and REQUIRED_ITEM_MISSING

        UNRECOGNIZED_PARAMETER_OR_SYNTAX,   // corresponds to UNRECOGNIZED_PARAMETER_OR_SYNTAX, UNRECOGNIZED_PARAMETER and UNRECOGNIZED_SYNTAX
        INVALID_VALUE,             // corresponds to UNRECOGNIZED_UNABLE_TO_PARSE_VALUE and INVALID_VALUE_*
        INVALID_LENGTH_OR_COUNT    // corresponds to INVALID_LENGTH_OR_COUNT and INVALID_LENGTH_OR_COUNT_*
    }

    /**
     * Only two severities exist, and WARNING precedes FATAL in ordinal order.
     */
    enum FEIssueLevel {

        WARNING,

        FATAL,
    }

    interface FEUploadItem {

        /**
         * The format ID is a single signed byte, so values above 0x7f read as negative.
         */
        byte getItemFormatID();

        FEItemType getItemType();

        FEVendor getVendor();

        byte[] getUploadData();    // null indicates no data
    }

    interface FEUploadItemIssue {
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Listener
    ////////////////////////////////////////////////////////////////////////////////////////////////

    interface Listener {

        void onSendUserDataResult(FEResult result);

        void onUserDataInEffect();

        void onGetSupportedWorkoutsResult(FEResult result,
                                          FEVendor vendor,
                                          List<Integer> workoutIdsTruncateHack);

        void onGetIssuesResult(FEResult result,
                               Collection<FEUploadItemIssue> feUploadItemIssues);

        void onSendUploadItemResult(FEResult result, FEUploadItem feUploadItem);

        /**
         * @param size range 0 - 100
         */
        void onSendUploadItemProgress(int size);

        /**
         * @param size range 0 - 100
         */
        void onGetIssuesProgress(int size);
    }
}
