/*
 * Encodes a text element in the byte layout a display version expects, and builds the smaller
 * update payload for when only its value changes. binaryRepresentationForVersion picks the version
 * 1/2 or version 3 layout; both append style bytes and the length-prefixed text after the base
 * element bytes. updateDataForProperty(0) pairs the binary key with updateDataForString, which
 * packs small numbers into typed bytes and falls back to raw text. An element with no key counts
 * as constant.
 */
package com.ralrevio.common.display;

import com.ralrevio.common.log.Logger;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public class DisplayElementString extends DisplayElement {

    private static final Logger L = new Logger("DisplayElementString");

    private @DisplayAlignment.DisplayAlignmentEnum int mAlign = 255;

    private @DisplayFont.DisplayFontEnum int mFont;

    private boolean mBold;

    private @DisplayColor.DisplayColorEnum int mColor;

    private boolean mConstant;

    private String mValue = "";

    /**
     * Written as the max length only by version 3, and only for non-constant text.
     */
    private byte mMaxLength = 18;

    private byte[] binaryRepresentationForVersion1or2(int version) throws Exception {
        String aKey = getKey();
        // setBinaryKey stores -1 on the element itself, so the change outlasts this call.
        if ((aKey == null) || aKey.isEmpty() || isConstant()) {
            setBinaryKey(-1);
        }

        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(super.binaryRepresentationForVersion(version));

        // Write string //

        byte[] valueBytes = mValue.getBytes();

        // write(int) keeps only the low 8 bits, so the length byte below assumes the encoded text
        // is at most 255 bytes.
        data.write(getAlignment());
        // Bold sets the top bit and the font fills the rest, e.g. bold with font 3 gives 0x83, so
        // font codes must stay below 128.
        data.write((isBold() ? 0x80 : 0x00) | getFont());
        data.write(getColor());
        data.write(0x69); // Max length
        data.write(0x00);
        data.write(valueBytes.length);
        data.write(valueBytes);
        return data.toByteArray();
    }

    private byte[] binaryRepresentationForVersion3(int version) throws Exception {
        String aKey = getKey();
        // Unlike versions 1 and 2, this stores the constant flag and uses key 255; both stay on
        // the element after encoding.
        if ((aKey == null) || aKey.isEmpty() || isConstant()) {
            setConstant(true);
            setBinaryKey(255);
        }

        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(super.binaryRepresentationForVersion(version));

        // Write string //

        byte[] valueBytes = mValue.getBytes();

        data.write(getAlignment());
        data.write((isBold() ? 0x80 : 0x00) | getFont());
        data.write(getColor());
        data.write(isConstant() ? 0x00 : mMaxLength); // Max length
        // Version 3 puts the source byte where the older layout writes 0x00.
        data.write(getSource());
        data.write(valueBytes.length);
        data.write(valueBytes);

        return data.toByteArray();
    }

    /**
     * Splits a float's printed form into whole and fractional digit groups, each 0-255, e.g. 12.5
     * gives [12, 5] and 3.25 gives [3, 25]. Returns null for negatives, parts over 255, exponent
     * forms such as 1.0E10, and fractions with a leading zero such as 1.05, since 1.05 and 1.5
     * would both give a fraction part of 5. A lone "0", as in 2.0, gives [2, 0].
     */
    private static int[] getDecimal8Parts(float point) {
        String pointString = point + "";
        String[] parts = pointString.split("\\.");

        if (parts.length == 2) {
            if ((parts[1].length() > 1) && parts[1].startsWith("0")) {
                return null; // leading zero on decimal part
            }
            try {
                int whole = Integer.parseInt(parts[0]);
                int decimal = Integer.parseInt(parts[1]);

                if ((whole >= 0) && (whole <= 255) && (decimal >= 0) && (decimal <= 255)) {
                    return new int[]{whole, decimal};
                }
            } catch (NumberFormatException e) {
                // intentionally ignored
            }
        }
        return null;
    }

    /**
     * Tries integer and then float parsing, and rewrites the text in its parsed form, e.g. "007"
     * becomes "7" and "3.50" becomes "3.5". The output starts with a type byte: 10 plus one byte
     * for whole numbers 0-255, 11 plus two bytes for decimals that getDecimal8Parts accepts, or 0
     * plus a length byte and the text.
     */
    public static byte[] updateDataForString(String string, byte maxLength) throws Exception {
        Integer numericalWhole = null;
        Float numericalDecimal = null;

        try {
            numericalWhole = Integer.parseInt(string);
            string = numericalWhole + "";
        } catch (NumberFormatException e) {
            // intentionally ignored
            try {
                // Float parsing also takes forms such as "2f", which becomes "2.0" and is sent as
                // decimal [2, 0].
                numericalDecimal = Float.parseFloat(string);
                string = numericalDecimal + "";
            } catch (NumberFormatException e2) {
                // intentionally ignored
            }
        }

        // Write string //

        ByteArrayOutputStream data = new ByteArrayOutputStream();

        // Integers outside 0-255, such as "-5" or "300", skip this branch, and the float branch
        // was not tried for them because integer parsing succeeded, so they go out as text.
        if ((numericalWhole != null) && (numericalWhole >= 0) && (numericalWhole <= 255)) {
            data.write(10);
            data.write(numericalWhole);
            L.v("updateDataForString WHOLE", string, numericalWhole);
        } else if (numericalDecimal != null) {
            int[] decimalParts = getDecimal8Parts(numericalDecimal);
            if (decimalParts != null) {
                data.write(11);
                data.write((byte) decimalParts[0]);
                data.write((byte) decimalParts[1]);
                L.v("updateDataForString FRACTIONAL", string, Arrays.toString(decimalParts));
            }
        }

        // The text written here is the normalised one, so "1e3" goes out as "1000.0", because its
        // whole part 1000 is too large for the decimal form.
        if (data.size() == 0) {
            data.write(0);
            byte[] valueBytes = string.getBytes();
            data.write(valueBytes.length);
            data.write(valueBytes);
            L.v("updateDataForString STRING", string, Arrays.toString(valueBytes));
        }

        return data.toByteArray();
    }

    public DisplayElementString() {
    }

    @Override
    public byte[] binaryRepresentationForVersion(int version) throws Exception {
        // Any other version, including 0, is logged and gets the version 3 layout.
        switch (version) {
            case 1:
            case 2:
                return binaryRepresentationForVersion1or2(version);

            case 3:
                return binaryRepresentationForVersion3(version);

            default:
                L.e("binaryRepresentationForVersion unexpected version", version, "using v3");
                return binaryRepresentationForVersion3(version);
        }
    }

    public String getValue() {
        return mValue;
    }

    public DisplayElementString setValue(String value) {
        mValue = value;
        return this;
    }

    public int getAlignment() {
        return mAlign;
    }

    public int getColor() {
        return mColor;
    }

    @Override
    protected @DisplayElementType.DisplayElementTypeEnum int getDisplayElementType() {
        return DisplayElementType.DISPLAY_ELEMENT_STRING;
    }

    public int getFont() {
        return mFont;
    }

    public boolean isBold() {
        return mBold;
    }

    public boolean isConstant() {
        String aKey = getKey();
        return (aKey == null || aKey.isEmpty()) || mConstant;
    }

    public DisplayElementString setConstant(boolean constant) {
        mConstant = constant;
        return this;
    }

    @Override
    public String toString() {
        return "DisplayElementString " +
                "[type=string, " +
                "key=" +
                getKey() +
                ", bold=" +
                mBold +
                ", constant=" +
                mConstant +
                ", align=" +
                mAlign +
                ", font=" +
                mFont +
                ", color=" +
                mColor +
                ", value=" +
                mValue +
                "]";
    }

    @Override
    public ByteArrayOutputStream updateDataForProperty(int code) throws Exception {
        // Code 0 is the text value, e.g. binary key 7 with value "42" gives bytes 7, 10, 42; other
        // codes go to the base class.
        if (code == 0) {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            data.write(getBinaryKey());
            data.write(updateDataForString(mValue, mMaxLength));
            L.v("updateDataForProperty data=", Arrays.toString(data.toByteArray()));
            return data;
        } else {
            return super.updateDataForProperty(code);
        }
    }
}
