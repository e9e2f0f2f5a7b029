/*
 * Trainer feature toggles identified by integer code: the get and set responses each report
 * success, the KickrFeature involved and whether that feature is enabled.
 */
package com.ralrevio.connector.capabilities;

import android.util.SparseArray;

public interface KickrCfg {

    public interface Listener {

        void onGetKickrFeatureRsp(boolean success, KickrFeature kickrFeature, boolean isEnabled);

        void onSetKickrFeatureRsp(boolean success, KickrFeature kickrFeature, boolean isEnabled);

    }

    //--------------------------------------------------------------------------------------------

    public enum KickrFeature {
        /**
         * Codes start at 0x01, so code 0 or anything above 0x06 maps to no feature.
         */
        CONSUME_ANT_CADENCE(0x01),
        REGULATE_POWER_FROM_ANT(0x02),
        ERG_MODE_SPEED_SIMULATION(0x03),
        SIMULATE_SPEED_FROM_DOWNHILL(0x04),
        POWER_FROM_STRAIN_GAUGE(0x05),
        ERG_MODE_POWER_SMOOTHING(0x06),
        ;

        public final static KickrFeature[] VALUES = KickrFeature.values();

        private static SparseArray<KickrFeature> CODE_LOOKUP = new SparseArray<>();
        static {
            // An AssertionError during class loading rejects duplicate codes before fromCode can
            // be used.
            for (KickrFeature feature : VALUES) {
                if (CODE_LOOKUP.indexOfKey(feature.code) >= 0) {
                    throw new AssertionError("Non unique code " + feature.code);
                }
                CODE_LOOKUP.put(feature.code, feature);
            }
        }

        public static KickrFeature fromCode(int code) {
            // fromCode(0x05) returns POWER_FROM_STRAIN_GAUGE; unknown codes return null.
            return CODE_LOOKUP.get(code);
        }

        private final int code;

        KickrFeature(int code) {
            this.code = code;
        }
    }

}
