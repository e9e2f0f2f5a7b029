/*
 * Holds ten range limits for wind speed, grade, CRR and CW, each exposed through its own getter
 * and all printed by toString. Unlike the single-value settings packets, it implements no
 * FEControl interface and returns no value type.
 */
package com.ralrevio.connector.packets.gymconn.ccp;

public class GCCCPR_GetIndoorBikeValueSettingsPacket extends GCCCPR_Packet {
    
    private double mMinimumWindSpeedSetting;
    private double mMaximumWindSpeedSetting;
    private double mMinimumWindSpeedIncrement;
    private double mMinimumGradeSetting;
    private double mMaximumGradeSetting;
    private double mMinimumGradeIncrement;
    /**
     * The CRR and CW ranges have only a minimum and a maximum; only wind speed and grade also
     * carry a minimum increment.
     */
    private double mMinimumCRRSetting;
    private double mMaximumCRRSetting;
    private double mMinimumCWSetting;
    private double mMaximumCWSetting;

    // --------------------------------------------------------------------------------
    
    public double getMaximumCoeffRollResSetting() {
        return mMaximumCRRSetting;
    }

    public double getMaximumCoeffWindSetting() {
        return mMaximumCWSetting;
    }

    public double getMaximumGradeSetting() {
        return mMaximumGradeSetting;
    }

    public double getMaximumWindSpeedSetting() {
        return mMaximumWindSpeedSetting;
    }

    public double getMinimumCoeffRollResSetting() {
        return mMinimumCRRSetting;
    }

    public double getMinimumCoeffWindSetting() {
        return mMinimumCWSetting;
    }

    /**
     * Returns the smallest grade step, which is separate from the grade minimum returned by
     * getMinimumGradeSetting.
     */
    public double getMinimumGradeIncrement() {
        return mMinimumGradeIncrement;
    }

    public double getMinimumGradeSetting() {
        return mMinimumGradeSetting;
    }

    public double getMinimumWindSpeedIncrement() {
        return mMinimumWindSpeedIncrement;
    }

    public double getMinimumWindSpeedSetting() {
        return mMinimumWindSpeedSetting;
    }

    // --------------------------------------------------------------------------------
    
    @Override
    public String toString() {
        // The labels follow the field declaration order, e.g. "incremGrd" is
        // mMinimumGradeIncrement.
        return "GCCCPR_GetIndoorBikeValueSettingsPacket ["+
                "minWind=" + mMinimumWindSpeedSetting +
                " maxWind=" + mMaximumWindSpeedSetting +
                " incremWind=" + mMinimumWindSpeedIncrement +
                " minGrd=" + mMinimumGradeSetting +
                " maxGrd=" + mMaximumGradeSetting +
                " incremGrd=" + mMinimumGradeIncrement +
                " minCrr=" + mMinimumCRRSetting +
                " maxCrr=" + mMaximumCRRSetting +
                " minCw=" + mMinimumCWSetting +
                " maxCw=" + mMaximumCWSetting +
                "]";
    }
    
}
