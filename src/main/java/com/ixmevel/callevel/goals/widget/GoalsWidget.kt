/*
 * Builds the RemoteViews for the goals home-screen widget and hands them to AppWidgetManager.
 * updateAppWidget picks one of three states (logged out, no goal, or progress toward a goal), and
 * each state sets visibility on the same shared set of views. Every state ends by attaching the
 * same click intent to the container. The provider's onUpdate moves the refresh onto a background
 * thread and keeps the broadcast open until that work ends.
 */
package com.ixmevel.callevel.goals.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import com.ixmevel.callevel.goals.GoalsModule
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.extensions.getWidgetDescription
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.model.GoalType

/**
 * Hides the progress ring and ring-centre texts and shows the empty-state image with a prompt to
 * set a goal.
 */
private fun setupEmptyState(views: RemoteViews, context: Context) {
    views.setViewVisibility(R.id.progress, View.GONE)
    views.setViewVisibility(R.id.label, View.VISIBLE)
    views.setViewVisibility(R.id.goals_widget_title, View.GONE)
    views.setViewVisibility(R.id.goals_widget_subtitle, View.GONE)

    views.setViewVisibility(R.id.icon, View.GONE)
    views.setViewVisibility(R.id.empty_state_image, View.VISIBLE)

    views.setTextViewText(R.id.label, context.getString(R.string.fitnessAlert_setAGoal))

    setupOnClickListener(views, context)
}

/**
 * Same layout as the empty state; only the label text differs.
 */
private fun setupLoggedOutState(views: RemoteViews, context: Context) {
    views.setViewVisibility(R.id.progress, View.GONE)
    views.setViewVisibility(R.id.label, View.VISIBLE)
    views.setViewVisibility(R.id.goals_widget_title, View.GONE)
    views.setViewVisibility(R.id.goals_widget_subtitle, View.GONE)

    views.setViewVisibility(R.id.icon, View.GONE)
    views.setViewVisibility(R.id.empty_state_image, View.VISIBLE)

    views.setTextViewText(R.id.label, context.getString(R.string.logged_out_message))

    setupOnClickListener(views, context)
}

private fun setupOnClickListener(
    views: RemoteViews,
    context: Context
) {
    // Targets whatever activity class the module's dependency provider supplies, and the custom
    // action marks the launch as coming from this widget.
    val intent = Intent(context, GoalsModule.goalsModuleDependenciesProvider.getCallevelActivityClass())
    intent.action = "callevel.intent.action.launchFromGoalsWidget"
    // With request code 0 and FLAG_UPDATE_CURRENT, every call reuses one PendingIntent and
    // replaces its contents. FLAG_IMMUTABLE is required when targeting Android 12 or later.
    val pendingIntent = PendingIntent.getActivity(
        context,
        0,
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )


    views.setOnClickPendingIntent(R.id.container, pendingIntent)
}

private fun setupProgress(views: RemoteViews, goal: Goal, context: Context) {
    val amtLeft = goal.getWidgetAmountLeftToCompleteGoal(context)
    // The icon shows only when the goal is inactive or at 100 percent or more. For example, an
    // active goal at 40 percent hides the icon and shows the centre text, while an active goal at
    // 100 percent shows the icon and hides that text.
    val iconVisibility = if (goal.isActiveGoal && goal.completionPercent < 100)
        View.GONE else View.VISIBLE

    views.setViewVisibility(R.id.progress, View.VISIBLE)
    views.setViewVisibility(R.id.label, View.VISIBLE)

    views.setViewVisibility(R.id.icon, iconVisibility)
    views.setViewVisibility(R.id.empty_state_image, View.GONE)

    // The max of 100 lets completionPercent be used directly as the bar position.
    views.setProgressBar(R.id.progress, 100, goal.completionPercent, false)
    // The format string is chosen by goal type and filled with the amount still left to reach the
    // goal.
    views.setTextViewText(
        R.id.label,
        context.getString(getWidgetDescription(goal.type), amtLeft)
    )
    if (iconVisibility == View.GONE) {
        setupWidgetInnerCircleText(views, goal, context)
    } else {
        views.setViewVisibility(R.id.goals_widget_title, View.GONE)
        views.setViewVisibility(R.id.goals_widget_subtitle, View.GONE)
    }

    setupOnClickListener(views, context)
}

private fun setupWidgetInnerCircleText(views: RemoteViews, goal: Goal, context: Context) {
    // Race goals return early, so title and subtitle keep the layout's default visibility. Each
    // update starts from freshly inflated views.
    if (goal.type == GoalType.FINISH_RACE) return

    val isFrequencyGoal =
        goal.type == GoalType.ACTIVITY_FREQUENCY || goal.type == GoalType.RECURRING_ACTIVITY_FREQUENCY
    val titleVisibility = View.VISIBLE
    // Frequency goals show only the title.
    val subtitleVisibility = if (isFrequencyGoal) View.GONE else View.VISIBLE

    views.setViewVisibility(R.id.goals_widget_title, titleVisibility)
    views.setViewVisibility(R.id.goals_widget_subtitle, subtitleVisibility)

    views.setTextViewText(R.id.goals_widget_title, goal.getGoalWidgetRingCenterTitle(context))

    val subtitle = goal.getGoalWidgetRingCenterSubtitle(context)
    // An empty subtitle stays hidden even for goal types that would otherwise show it.
    if (subtitle.isEmpty()) {
        views.setViewVisibility(R.id.goals_widget_subtitle, View.GONE)
    } else {
        views.setViewVisibility(R.id.goals_widget_subtitle, subtitleVisibility)
        views.setTextViewText(R.id.goals_widget_subtitle, goal.getGoalWidgetRingCenterSubtitle(context))
    }
}

internal fun updateAppWidget(
    context: Context,
    appWidgetManager: AppWidgetManager,
    appWidgetId: Int,
    isLoggedIn: Boolean,
    goal: Goal?
) {
    // A new RemoteViews is built on every call, so nothing carries over from an earlier widget
    // state.
    val views = RemoteViews(context.packageName, R.layout.goals_widget)

    // Login is checked first, so a goal is ignored while logged out.
    if (!isLoggedIn) {
        setupLoggedOutState(views, context)
    } else if (goal == null) {
        setupEmptyState(views, context)
    } else {
        setupProgress(views, goal, context)
    }

    appWidgetManager.updateAppWidget(appWidgetId, views)
}

/**
 * The goals home-screen widget; GoalsWidgetManagerImpl draws it.
 */
class GoalsWidget : android.appwidget.AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // goAsync keeps the broadcast alive after onUpdate returns, and finish runs in finally so
        // it is released even if the refresh throws.
        val pendingResult = goAsync()
        Thread {
            try {
                GoalsModule.getGoalsWidgetManager(context).updateGoalsWidget()
            } finally {
                pendingResult.finish()
            }
        }.start()
    }
}
