package com.ixmevel.callevel.abtesting

/**
 * An interface for ABTest loggers
 */

interface ABTestEventLogger {

    /**
     * Called when a user has choice selecetd or assigned to their cohort.
     * @param experiment The experiment label
     * @param variant The variant assigned label
     */
    fun logAssignment(experiment: String, variant: String)

    /**
     * Called when a user has definitively made an exposure to their experiment
     * @param experiment The experiment label
     * @param variant The variant assigned label
     */
    fun logExposure(experiment: String, variant: String)

    /** The user did what the experiment is meant to bring about (the conversion names it). */
    fun logConversion(experiment: String, conversion: String)
}
