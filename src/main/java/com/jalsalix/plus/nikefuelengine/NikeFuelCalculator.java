/*
 * Static entry points for fuel calculation. nikeFuelRate rejects a null activity type and
 * delegates to FuelRateEngine. nikeFuel wraps that rate, together with the interval's bounds, into
 * a NikeFuel.
 */
package com.jalsalix.plus.nikefuelengine;

import com.jalsalix.plus.nikefuelengine.engine.FuelRateEngine;

public class NikeFuelCalculator
{
  public static double nikeFuelRate(ActivityType activityType, BodyMetrics bodyMetrics, SampleMetrics sampleMetrics) throws NikeFuelException
  {
    if (activityType == null) throw new NikeFuelException(NikeFuelError.UNSUPPORTED_ACTIVITY_TYPE);

    return FuelRateEngine.calculateRate(activityType, bodyMetrics, sampleMetrics);
  }

  public static NikeFuel nikeFuel(ActivityType activityType, BodyMetrics bodyMetrics, SampleMetricsForInterval sampleMetricsForInterval) throws NikeFuelException
  {
    NikeFuel.Builder fuelBuilder = NikeFuel.builder()
        .startTime(sampleMetricsForInterval.startTime)
        .endTime(sampleMetricsForInterval.endTime);

    double nikeFuelRate = nikeFuelRate(activityType, bodyMetrics, sampleMetricsForInterval);
    fuelBuilder.rate(nikeFuelRate);
    // The span in seconds is divided by 60.0 to get minutes in floating point: a rate of 4.0 over
    // 0 to 150 s gives 4.0 × 2.5 = 10.0.
    fuelBuilder.value(nikeFuelRate * ((sampleMetricsForInterval.endTime - sampleMetricsForInterval.startTime) / 60.0));

    return fuelBuilder.build();
  }
}
