package com.ixmevel.callevel.core.log;

/**
 * Overloads of LogUtil that take no category report errors as OTHER.
 */
public enum ErrorCategory {
    SYNC, //sync errors, network errors, etc
    OTHER, //bugs, programming gaffes, etc
    SPOTIFY, //errors from Spotify music integration
    PROMOTION, //issues with promos showing to the user
    GPS, //Issues related to recording GPS information
    FEATURE_GATE; //Errors related to checks determining eligibility to use features
}
