/*
 * Drives three trip point filters, each made concrete by an anonymous subclass whose filteredPoint
 * returns a rejected copy. Pass and reject are told apart by identity: if apply returns the same
 * object the point passed, and a different one means it was replaced. Points differ only in
 * latitude, accuracy and time.
 */
package com.ixmevel.callevel.core.filter;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.core.model.BaseTripPoint.PointType;

import org.junit.Test;

/** The trip point filters pass good fixes and reject the bad ones the live trip must not count. */
public class PointFiltersTest {
    /** Marks a rejected point, as the RK* subclasses do with their F_ point types. */
    private static BaseTripPoint rejected(BaseTripPoint point) {
        return new BaseTripPoint(point.getLatitude(), point.getLongitude(), point.getAltitude(), point.getAccuracy(),
                PointType.F_SPD, point.getTimeAtPoint());
    }

    /**
     * Longitude, altitude and type are fixed, so only latitude moves a point and sets the
     * distances between them.
     */
    private static BaseTripPoint point(double latitude, double accuracy, long timeMs) {
        return new BaseTripPoint(latitude, 13.405, 34, accuracy, PointType.TripPoint, timeMs);
    }

    @Test
    public void speedFilterRejectsAJumpFasterThanTheLimit() {
        SpeedFilter<BaseTripPoint> filter = new SpeedFilter<BaseTripPoint>() {
            @Override public BaseTripPoint filteredPoint(BaseTripPoint point) { return rejected(point); }
        };
        BaseTripPoint start = point(52.52000, 5, 0);
        // Roughly 3.3 m/s, against about 1,100 m/s for the jump that follows.
        BaseTripPoint walked = point(52.52009, 5, 3000);     // about 10 m in 3 s
        BaseTripPoint jumped = point(52.53000, 5, 4000);     // about 1.1 km in 1 s
        assertSame(start, filter.apply(start));
        assertSame(walked, filter.apply(walked));
        assertNotSame(jumped, filter.apply(jumped));
    }

    @Test
    public void negativeTimeFilterRejectsAPointBeforeTheLastOne() {
        NegativeTimeFilter<BaseTripPoint> filter = new NegativeTimeFilter<BaseTripPoint>() {
            @Override public BaseTripPoint filteredPoint(BaseTripPoint point) { return rejected(point); }
        };
        BaseTripPoint later = point(52.52, 5, 5000);
        BaseTripPoint earlier = point(52.52, 5, 4000);
        assertSame(later, filter.apply(later));
        assertNotSame(earlier, filter.apply(earlier));
    }

    @Test
    public void initialAccuracyFilterStopsOnceAPointIsAccepted() {
        // With 10.0 as the first argument, accuracy 50 is rejected and accuracy 5 accepted. After
        // reportFullyFilteredPoint on the accepted point, the vague point that follows is passed
        // through.
        InitialAccuracyFilter<BaseTripPoint> filter = new InitialAccuracyFilter<BaseTripPoint>(10.0, 120000L) {
            @Override public BaseTripPoint filteredPoint(BaseTripPoint point) { return rejected(point); }
        };
        BaseTripPoint vague = point(52.52, 50, 0);
        BaseTripPoint sharp = point(52.52, 5, 1000);
        BaseTripPoint vagueAgain = point(52.52, 50, 2000);
        assertNotSame(vague, filter.apply(vague));
        assertSame(sharp, filter.apply(sharp));
        filter.reportFullyFilteredPoint(sharp);
        assertSame(vagueAgain, filter.apply(vagueAgain));
    }
}
