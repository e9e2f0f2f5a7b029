/*
 * Defines a fixed, ordered list of ten FeatureInfo entries; the first three leave isGoOnly false,
 * the other seven set it true, and only guided workouts has a note.
 */
@file:JvmName("FeatureInfoKt")

package com.ixmevel.callevel.billing.paywall.core.components

import com.ixmevel.callevel.ui.compose.R

/**
 * Arguments are positional, mapping to title, isGoOnly and note in that order; the read-only list
 * is initialized once.
 */
val featureListData = listOf(
    FeatureInfo(R.string.paywall_ob_features_recording),
    FeatureInfo(R.string.paywall_ob_features_challenges),
    FeatureInfo(R.string.paywall_ob_features_goals),
    FeatureInfo(R.string.paywall_ob_features_training_plans, true),
    FeatureInfo(
        R.string.paywall_ob_features_guided_workouts,
        true,
        R.string.paywall_ob_features_guided_workouts_note
    ),
    FeatureInfo(R.string.paywall_ob_features_compare_workouts, true),
    FeatureInfo(R.string.paywall_ob_features_live_tracking, true),
    FeatureInfo(R.string.paywall_ob_features_activity_insights, true),
    FeatureInfo(R.string.paywall_ob_features_goal_insights, true),
    FeatureInfo(R.string.paywall_ob_features_weather, true)
)
