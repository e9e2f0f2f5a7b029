/*
 * Motion capability whose enum maps integer device-orientation codes to constants through a
 * SparseArray filled once at class load. Listener receives motion data and a separate reset
 * notice.
 */
package com.ralrevio.connector.capabilities;

import android.util.SparseArray;

public interface XMotion extends Capability {
    public interface Data extends Capability.Data {
    }

    public enum DeviceOrientation {
        FaceDown(6), FaceUp(5), NotAvailable(0), RightDown(4), RightUp(3), TopDown(2), TopUp(1);

        private static final SparseArray<DeviceOrientation> CODE_LOOKUP = new SparseArray<>();

        static {
            for (DeviceOrientation orientation : values()) {
                CODE_LOOKUP.put(orientation.getCode(), orientation);
            }
        }

        /**
         * Returns null for a code with no constant, such as 7, which differs from the NotAvailable
         * constant returned for 0.
         */
        public static DeviceOrientation fromCode(int code) {
            return CODE_LOOKUP.get(code);
        }

        private final int code;

        private DeviceOrientation(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public interface Listener {
        void onXMotionData(Data data);

        void onXMotionDataReset();
    }
}
