/*
 * Forwards the first value of each sensor event, as degrees Celsius, with the event timestamp to
 * the device's TempHelper; null events and null value arrays are ignored, and so are accuracy
 * changes.
 */
package com.ralrevio.connector.conn.devices.internal;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class TempDevice$1 implements SensorEventListener {

  TempDevice device;

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    if (event != null) {
      final float[] values = event.values;
      if (values != null) {
        final double tempDegC = values[0];
        device.mHelper.onTempChanged(tempDegC, event.timestamp);
      }
    }
  }

}
