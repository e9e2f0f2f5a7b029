/*
 * Declares a single-method contract that inspects one Trip and returns a TripAnalyzerIssue.
 */
package com.ixmevel.callevel.trips.analyzer;

import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.model.TripAnalyzerIssue;

public interface TripAnalyzer {
    TripAnalyzerIssue analyze(Trip trip);    
}
