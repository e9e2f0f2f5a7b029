/*
 * Holds one challenge's id, title, subtitle and hero image as plain strings.
 */
package com.ixmevel.callevel.runningGroups.domain.references

data class RunningGroupChallengeMetadata(
    val id: String,
    val title: String,
    val subTitle: String,
    val heroImage: String,
)
