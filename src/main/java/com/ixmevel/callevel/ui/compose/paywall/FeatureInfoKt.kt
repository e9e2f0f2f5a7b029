/*
 * Defines the fixed list of paywall features as FeatureInfo values. The JvmName annotation names
 * the JVM class that holds the list FeatureInfoKt, so Java code reads it through
 * FeatureInfoKt.getFeatureListData().
 */
@file:JvmName("FeatureInfoKt")

package com.ixmevel.callevel.ui.compose.paywall

import com.ixmevel.callevel.ui.compose.R

/**
 * There are fourteen entries: the first seven keep the default isGoOnly false and the last seven
 * set it true. Only guided workouts carries a note; every other entry keeps note null.
 */
val featureListData: List<FeatureInfo> =
  listOf(
    FeatureInfo(title = R.string.paywall_ob_features_recording),
    FeatureInfo(title = R.string.paywall_ob_features_group_challenges),
    FeatureInfo(title = R.string.paywall_ob_features_challenges),
    FeatureInfo(title = R.string.paywall_ob_features_shoe_tracker),
    FeatureInfo(title = R.string.paywall_ob_features_custom_workouts),
    FeatureInfo(title = R.string.paywall_ob_features_race_discovery),
    FeatureInfo(title = R.string.paywall_ob_features_support),
    FeatureInfo(title = R.string.paywall_ob_features_training_plans, isGoOnly = true),
    FeatureInfo(
      title = R.string.paywall_ob_features_guided_workouts,
      isGoOnly = true,
      note = R.string.paywall_ob_features_guided_workouts_note,
    ),
    FeatureInfo(title = R.string.paywall_ob_features_activity_insights, isGoOnly = true),
    FeatureInfo(title = R.string.paywall_ob_features_compare_workouts, isGoOnly = true),
    FeatureInfo(title = R.string.paywall_ob_features_goal_insights, isGoOnly = true),
    FeatureInfo(title = R.string.paywall_ob_features_weather, isGoOnly = true),
    FeatureInfo(title = R.string.paywall_ob_features_live_tracking, isGoOnly = true),
  )
