// Stand-in for the Places autocomplete widget that the served Places SDK no longer has: the activity ends at once with an error.
package com.google.android.libraries.places.widget.model;

/**
 * Stand-in for the Places SDK's autocomplete display mode (the Places version that is served has
 * no autocomplete widget): the search shows over the current screen or full screen.
 */
public enum AutocompleteActivityMode {
    FULLSCREEN,
    OVERLAY
}
