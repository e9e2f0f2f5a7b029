/*
 * Runs one poll tick of a simulated device. If the requested connection flag and the poller's
 * running state differ, the tick starts or stops the poller and posts a connect or disconnect
 * notification, sending no data on that tick. Otherwise it feeds simulated packets for the
 * device's product type: slow signals once per second of poll time, and crank or wheel revolutions
 * on every tick.
 */
package com.ralrevio.connector.conn.devices.internal;

import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.connector.conn.connections.params.ProductType;

class SIMDevice$2 implements Runnable {
  
  SIMDevice device;
  
  @Override
  public void run() {
    final long pollCount = device.mDataPoller.getPollCountMs();
    
    // Poll count is in milliseconds, so 3000 is a one-second sample and 3050 is not.
    final boolean is1sSample = (0 == (pollCount%1000L));
    
    final long upTimeMs = TimePeriod.upTimeElapsedMs(device.mConnectionTimeMs);
    
    if (device.mConnected && !device.mDataPoller.isPolling()) {
      device.mDataPoller.start();
      device.notifyDeviceConnected();
    } else if (!device.mConnected && device.mDataPoller.isPolling()) {
      device.mDataPoller.stop();
      device.notifyDeviceDisconnected();
    } else {
      final long nowMs = TimeInstant.nowMs();
      
      final ProductType pt = device.getConnectionParams().getProductType();
      
      if (is1sSample) {
        device.simHelperSensorBattery(upTimeMs);
      }

      switch (pt) {
          
        case GENERIC_HEARTRATE:
          
          if (is1sSample) {
            device.simHelperHrm(nowMs, upTimeMs);
          }
          
          break;
          
        case GENERIC_FOOTPOD:
          if (is1sSample) {
            device.simHelperRscm(upTimeMs);
          }

          break;
          
        case GENERIC_BIKE_POWER:
          if (is1sSample) {
            device.simHelperCpmm(nowMs, upTimeMs);
          }

          // Bike power sends crank and wheel data as well, but only when a CSC helper exists.
          if (device.mHelperCscm != null) {
            device.simHelperCscm(pollCount, nowMs);
          }
          
          break;
          
        case WAHOO_RPM:
          // Called on every tick, because the revolution generator decides for itself when a
          // revolution is due.
          device.simHelperCscm_CrankOnly(pollCount, nowMs);
          break;
          
        case WAHOO_RPM_SPEED:
          // Listed so this type produces no packets rather than reaching the default branch.
          break;

        case WAHOO_BLUESC:
          device.simHelperCscm(pollCount, nowMs);
          break;

        case WAHOO_RFLKT_PLUS:
          if (is1sSample) {
            device.simHelperDwe(nowMs, upTimeMs);
          }
          
          break;
          
        case SHIMANO_DI2:
        case GENERIC_GEAR_SELECTION:
          if (is1sSample) {
            device.simHelperGearSelection(upTimeMs);
          }
          
          break;
          
        default:
          // Any product type not listed here fails the tick with an AssertionError.
          throw new AssertionError(pt + " not simulated yet");
        }
    }
  }
}
