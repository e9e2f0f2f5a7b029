package com.ixmevel.callevel.ui.base;

/**
 * Screens that start activities with the transition extras of an intent
 * ("callevel.intent.extra.activityTransitionUsed") and replay the reverse transition on exit.
 */
public interface StartActivityTransitionInterface {

    /**
     * Applies the exit transition that {@link #loadExitTransition()} read.
     */
    void applyExitTransition();

    /**
     * Reads the exit transition from the intent that started the screen.
     */
    void loadExitTransition();
}
