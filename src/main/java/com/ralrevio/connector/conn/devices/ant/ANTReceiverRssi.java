/*
 * Forwards RSSI readings from an ANT plugin pcc to the subclass's onRssi, throttled by a rate
 * reducer built with 5000L. registerForRssiUpdates subscribes the same receiver to either a common
 * or a legacy common pcc, with no capability check.
 */
package com.ralrevio.connector.conn.devices.ant;

import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusCommonPcc;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusLegacyCommonPcc;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.util.RateReducer;

import java.util.EnumSet;

public abstract class ANTReceiverRssi {

    protected abstract Logger L();

    protected abstract void onRssi(int rssi);

    private final AntPlusCommonPcc.IRssiReceiver mRssiReceiver = new AntPlusCommonPcc.IRssiReceiver() {

        // The reducer lives inside the one receiver instance, so its throttling state is shared by
        // every subscription made through this object.
        private final RateReducer mRateReducerRssi = new RateReducer(5000L);

        @Override
        public void onRssiData(long estimatedTimestamp, EnumSet<EventFlag> eventFlags, int rssi) {
            // Readings that the reducer reports as too soon are dropped without logging and never
            // reach onRssi.
            if (mRateReducerRssi.tooSoon()) {
                return;
            }
            L().v("<< PCC onRssiData", rssi);
            onRssi(rssi);
        }
    };

    /**
     * Any pcc that is neither common nor legacy common is logged as an error and gets no RSSI
     * subscription.
     */
    void registerForRssiUpdates(AntPluginPcc pcc) {
        if (pcc instanceof AntPlusCommonPcc) {
            AntPlusCommonPcc commonPcc = (AntPlusCommonPcc) pcc;
            L().d(">> PCC AntPlusCommonPcc subscribeRssiEvent ");
            commonPcc.subscribeRssiEvent(mRssiReceiver);
        } else if (pcc instanceof AntPlusLegacyCommonPcc) {
            AntPlusLegacyCommonPcc commonPcc = (AntPlusLegacyCommonPcc) pcc;
            L().d(">> PCC AntPlusLegacyCommonPcc subscribeRssiEvent");
            commonPcc.subscribeRssiEvent(mRssiReceiver);
        } else {
            L().e("registerForRssiUpdates unexpected class", pcc.getClass().getSimpleName());
        }
    }
}
