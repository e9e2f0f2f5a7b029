package com.google.android.libraries.places.widget.model;

/**
 * Stand-in for the Places SDK's autocomplete display mode (the Places version that is served has
 * no autocomplete widget): the search shows over the current screen or full screen.
 */
public enum AutocompleteActivityMode {
    FULLSCREEN,
    OVERLAY
}
