/*
 * Identifies a plan by its provider type plus a provider-specific id string, and can be read back
 * from a Decoder. Equality and hashing use both parts, which lets instances serve as map keys in
 * the plan cache.
 */
package com.ralrevio.crux.plan;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;

/**
 * Used to uniquely id a plan.
 */
public class CruxPlanId {
    private static final Logger L = new Logger("CruxPlanId");

    private final CruxPlanProviderType mCruxPlanProviderType;
    private final String mProviderId;

    public CruxPlanId(CruxPlanProviderType cruxPlanProviderType, String providerId) {
        mCruxPlanProviderType = cruxPlanProviderType;
        mProviderId = providerId;
    }

    /**
     * Returns null in three cases: the input is treated as absent, the type code is unrecognized,
     * or decoding throws. Any exception is logged and swallowed, so callers only need a null
     * check.
     */
    public static CruxPlanId decode(Decoder decoder) {
        try {
            // A decoder with exactly one unit left is read as "no id" rather than as a truncated
            // record.
            if (decoder.remaining() == 1) {
                return null;
            } else {
                decoder.format(0);
                // The provider type is a single unsigned byte, so the code is in 0..255, and
                // fromCode maps it onto CruxPlanProviderType.
                final int cruxPlanProviderTypeCode = decoder.uint8();

                CruxPlanProviderType cruxPlanProviderType = CruxPlanProviderType.fromCode(cruxPlanProviderTypeCode);

                if (cruxPlanProviderType == null) {
                    L.e("decode invalid cruxPlanProviderTypeCode", cruxPlanProviderTypeCode);
                    return null;
                }

                final String providerId = decoder.stringWithNull();

                return new CruxPlanId(cruxPlanProviderType, providerId);
            }
        } catch (Exception e) {
            L.e("decode Exception", e);
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CruxPlanId cruxPlanId = (CruxPlanId) o;

        if (mCruxPlanProviderType != cruxPlanId.mCruxPlanProviderType) return false;
        if (!mProviderId.equals(cruxPlanId.mProviderId)) return false;

        return true;
    }

    /**
     * Combines the same two fields that equals compares, so equal ids always hash alike.
     */
    @Override
    public int hashCode() {
        int result = mCruxPlanProviderType.hashCode();
        result = 31 * result + mProviderId.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "CruxPlanId [" + mCruxPlanProviderType + ":" + mProviderId + "]";
    }
}
