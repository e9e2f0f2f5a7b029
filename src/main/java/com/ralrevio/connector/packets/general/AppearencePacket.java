/*
 * Decodes a packet that carries one 16-bit Bluetooth LE appearance value and maps it to a named
 * device kind. The constructor reads the uint16 from the given decoder. It looks the value up in a
 * code-keyed table, which is filled from every enum constant once, when the enum class loads.
 * toString then shows the result. A code that is not in the table gives a null type, not UNKNOWN.
 */
package com.ralrevio.connector.packets.general;

import android.util.SparseArray;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class AppearencePacket extends Packet {

    public AppearencePacket(Decoder decoder) {
        super(Packet.Type.AppearencePacket);
        // Exactly one uint16 is consumed, so the decoder must already be at the appearance field.
        // For example, 0x0341 gives HRM_BELT.
        appearanceType = AppearenceType.fromCode(decoder.uint16());
    }

    @Override
    public String toString() {
        return "AppearencePacket [appearance=" + appearanceType + "]";
    }

    /**
     * Bluetooth LE appearance values.
     */
    public enum AppearenceType {

        UNKNOWN(0x0000),

        GEN_PHONE(0x0040),
        GEN_COMPUTER(0x0080),
        GEN_WATCH(0x00C0),
        WAT_SPORTS(0x00C1),
        GEN_CLOCK(0x0100),
        GEN_DISP(0x0140),
        GEN_REMOTE(0x0180),
        GEN_EYEGLASS(0x01C0),
        GEN_TAG(0x0200),
        GEN_KEYRING(0x0240),
        GEN_MEDIA(0x0280),
        GEN_BARCODE(0x02C0),
        GEN_THERMOMETER(0x300),
        THERMO_EAR(0x0301),
        GEN_HRM(0x340),
        HRM_BELT(0x0341),
        GEN_BLOOD_PRESSURE(0x0380),
        BLOOD_PRESSUE_ARM(0x0381),
        BLOOD_PRESSURE_WRITST(0x0382),
        HID(0x03C0),
        KEYBOARD(0x03C1),
        MOUSE(0x03C2),
        JOYSTICK(0x03C3),
        GAMEPAD(0x03C4),
        DIGITIZER_TABLET(0x03C5),
        CARD_READER(0x03C6),
        DIGITAL_PEN(0x03C7),
        BARCODE_SCANNER(0x03C8),
        GEN_GLUCOSE_METER(0x0400),
        GEN_RUN_WALK(0x0440),
        RUN_WALK_INSHOE(0x0441),
        RUN_WALK_ON_SHOE(0x0442),
        RUN_WALK_ONHIP(0x0443),
        GEN_CYC(0x0480),
        CYC_COMPUTER(0x0481),
        CYC_SPEED(0x0482),
        CYC_CADENCE(0x0483),
        CYC_POWER(0x0484),
        CYC_SPEED_CADENCE(0x0485),
        GEN_PULSE_OXIMETER(0x0C40),
        FINGERTIP(0x0C41),
        WRIST_WORN(0x0C42),
        GEN_WEIGHT_SCALE(0x0C80),
        GEN_OUTDOOR_SPORTS(0x1440),
        LOCATION_DISP_DEVICE(0x1441),
        LOCATION_NAVIGATION_DISP_DEVICE(0x1442),
        LOCATION_POD(0x1443),
        LOCATION_NAVIGATION_POD(0x1444);

        /**
         * Keyed by code so lookup is a direct SparseArray search rather than a scan of the
         * constants; the static block below fills it before any fromCode call can run.
         */
        private static final SparseArray<AppearenceType> typesByCode = new SparseArray<AppearenceType>();
        static {
            for (AppearenceType type : AppearenceType.values()) {
                typesByCode.put(type.getCode(), type);
            }
        }

        public static AppearenceType fromCode(int code) {
            // SparseArray.get returns null for a missing key, so an unlisted code such as 0x0342
            // yields null; only 0x0000 maps to UNKNOWN.
            return typesByCode.get(code);
        }

        private final int code;

        private AppearenceType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Null when the received code is not in the table, and toString then prints "null".
     */
    private final AppearenceType appearanceType;
}
