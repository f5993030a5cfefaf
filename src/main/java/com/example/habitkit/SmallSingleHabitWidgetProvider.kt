/*
 * Renders a small Glance home-screen widget for one habit. The widget has a header row and a
 * consistency graph below it; the header holds a square tap target that shows today's progress,
 * then the habit's name. Today's date in the system time zone drives the quit-era check, the
 * completion status and the interval lookup. Together these pick the tap target's colour, its
 * icon, and whether a tap opens the app for manual input or runs HandleCompletionAction in place.
 * The outer box launches MainActivity with the pro flag in the URI, and any null colour override
 * falls back to the Glance theme.
 */
package com.example.habitkit

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.action.ActionParameters
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.color.ColorProvider
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxHeight
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import com.aldevia.habitkit.MainActivity
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * Builds the whole widget tree from already-loaded habit data. isPaywall is inverted into isPro
 * for the launch URIs but is passed unchanged to ConsistencyGraph. The show* day flags are only
 * forwarded to the graph.
 */
@Composable
fun SmallSingleHabitWidgetLayout(
    bgOverride: Color?,
    context: Context,
    habit: PowerSyncHabit,
    completions: List<PowerSyncCompletion>,
    intervals: List<PowerSyncHabitFrequencyInterval>,
    habitColor: Color,
    onBgOverride: Color?,
    isDarkTheme: Boolean,
    showTuesday: Boolean,
    showWednesday: Boolean,
    showThursday: Boolean,
    showFriday: Boolean,
    showSaturday: Boolean,
    showSunday: Boolean,
    isPaywall: Boolean,
    dayMarks: Map<String, String>,
) {
    // The colours come from SmallSingleHabitWidgetContent: null ones follow the Glance theme.
    val isPro = !isPaywall

    GlanceTheme {
        Box(
            modifier = GlanceModifier
                .fillMaxSize()
                .then(if (bgOverride != null) GlanceModifier.background(bgOverride) else GlanceModifier.background(GlanceTheme.colors.background))
                .padding(WidgetConstants.WIDGET_PADDING)
                .cornerRadius(5.dp)
                .clickable(
                    actionStartActivity(
                        Intent(context, MainActivity::class.java).apply {
                            // isPro is written into the query as the literal text "true" or
                            // "false".
                            data = Uri.parse("habitKit://?isPro=$isPro")
                            action = "es.antonborri.home_widget.action.LAUNCH"
                        }
                    )
                )
        ) {
            Column(
                modifier = GlanceModifier.fillMaxSize(),
                verticalAlignment = Alignment.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(
                    modifier = GlanceModifier.fillMaxWidth().height(WidgetConstants.HEADER_SIZE),
                    horizontalAlignment = Alignment.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Today is recomputed on each composition from the device's current zone, so
                    // near midnight the day shown follows local time, not UTC.
                    val today = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date
                    // QuitEras.of may return null, and comparing with == true makes a null era
                    // count as not a quit day.
                    val quitEra = QuitEras.of(habit, completions)
                    val isQuitDay = quitEra?.isQuitDay(today) == true
                    
                    // displayColor is only used when the goal is above one and not yet reached.
                    var displayColor = CompletionHandling.calculateDisplayColor(today, completions, intervals, habitColor, quitEra)
                    val status = CompletionHandling.getCompletionStatusOfDay(completions, intervals, today)
                    
                    // On a quit day, success means nothing was logged, so the goal counts as
                    // reached only while the amount is 0. On other days it needs amount >= goal:
                    // with a goal of 3, an amount of 2 is not reached and 3 is.
                    val goalIsReached = if (isQuitDay) {
                        status.amountOfCompletions < 1
                    } else {
                        status.amountOfCompletions >= status.completionsGoal
                    }

                    // Takes the first interval that contains today. With none, the tap target is
                    // treated as not manual and exceeding the goal is not allowed.
                    val interval = intervals.firstOrNull { it.isInInterval(today) }
                    val intervalIsManual = interval?.unitType == "manual"
                    val allowExceedingGoal = interval?.allowExceedingGoal ?: false
                    
                    // The background has three cases. A reached goal gets the full habit colour.
                    // An unreached goal of at most one gets the habit colour at 20% alpha. Any
                    // other unreached goal gets the partial-progress colour from
                    // CompletionHandling.
                    Box(
                        modifier = GlanceModifier.size(WidgetConstants.HEADER_SIZE)
                            .background(
                                if (goalIsReached) habitColor
                                else if (status.completionsGoal <= 1) habitColor.copy(
                                    alpha = 0.2f
                                ) else displayColor
                            )
                            .cornerRadius(5.dp)
                            .clickable(
                                if ((intervalIsManual || allowExceedingGoal && goalIsReached) && !isQuitDay) {
                                    // && binds tighter than ||. A tap therefore opens manual input
                                    // when the interval is manual, or when exceeding is allowed
                                    // and the goal is already reached, but never on a quit day.
                                    // For example, with exceeding allowed and a goal of 1, an
                                    // amount of 1 opens the app, while an amount of 0 runs the
                                    // callback, which gets the habit id under
                                    // "HandleCompletionActionHabitIdKey".
                                    actionStartActivity(
                                        Intent(context, MainActivity::class.java).apply {
                                            // The query carries the habit id, a bare homeWidget
                                            // flag with no value, and the pro flag.
                                            data = Uri.parse("habitKit://openManualInput?habitId=${habit.id}&homeWidget&isPro=${isPro}")
                                            action = "es.antonborri.home_widget.action.LAUNCH"
                                        }
                                    )
                                } else actionRunCallback<HandleCompletionAction>(
                                    actionParametersOf(
                                        ActionParameters.Key<String>("HandleCompletionActionHabitIdKey") to habit.id,
                                    )
                                )
                            )
                    ) {
                        Column(
                            modifier = GlanceModifier.fillMaxSize(),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // Icon priority: a quit day with at least one completion shows the
                            // close icon in the habit colour. Otherwise the emoji is shown if
                            // present, and the habit icon is the last resort.
                            if (isQuitDay && status.amountOfCompletions >= 1) {
                                FaIcon("custom_close", 12.sp, true, habitColor)
                            } else if (habit.hasEmoji()) {
                                // The !! is only reached after hasEmoji() returned true for this
                                // habit.
                                Text(
                                    text = habit.emoji!!,
                                    style = TextStyle(
                                        fontSize = 14.sp,
                                        color = if (onBgOverride != null) ColorProvider(onBgOverride, onBgOverride) else GlanceTheme.colors.onBackground
                                    ),
                                    maxLines = 1
                                )
                            } else {
                                // FaIcon takes a plain Color, so the theme colour is resolved to a
                                // concrete value through getColor(context) instead of being passed
                                // as a provider.
                                FaIcon(
                                    habit.icon,
                                    12.sp,
                                    false,
                                    onBgOverride ?: GlanceTheme.colors.onBackground.getColor(context),
                                )
                            }
                        }
                    }
                    Spacer(modifier = GlanceModifier.width(5.dp))

                    // Habit name and optional description
                    Column(
                        modifier = GlanceModifier.defaultWeight().fillMaxHeight(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The name shrinks from 14 sp to 9 sp when a description is shown under it
                        // at 7 sp. Both are cut to one line so they fit the fixed header height.
                        Text(
                            text = habit.name,
                            style = TextStyle(
                                color = if (onBgOverride != null) ColorProvider(onBgOverride, onBgOverride) else GlanceTheme.colors.onBackground,
                                fontSize = if (habit.description == null) 14.sp else 9.sp
                            ),
                            maxLines = 1
                        )
                        if (habit.description != null) {
                            Text(
                                text = habit.description,
                                style = TextStyle(
                                    color = if (onBgOverride != null) ColorProvider(onBgOverride, onBgOverride) else GlanceTheme.colors.onBackground,
                                    fontSize = 7.sp
                                ),
                                maxLines = 1
                            )
                        }
                    }
                }

                // The graph column takes the remaining height through defaultWeight after the
                // header and this fixed spacing.
                Spacer(modifier = GlanceModifier.size(WidgetConstants.MIDDLE_SPACING))
                Column(
                    modifier = GlanceModifier.fillMaxSize().defaultWeight(),
                    verticalAlignment = Alignment.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The quit era is computed again from the same habit and completions, so it
                    // matches the one used in the header.
                    val quitEraForGraph = QuitEras.of(habit, completions)
                    // The graph receives the habit id and the raw isPaywall flag along with the
                    // day filters and the quit era.
                    ConsistencyGraph(
                        completions,
                        intervals,
                        habitColor,
                        showTuesday,
                        showWednesday,
                        showThursday,
                        showFriday,
                        showSaturday,
                        showSunday,
                        context,
                        habit.id,
                        isPaywall,
                        quitEraForGraph,
                    )
                }
            }
        }
    }
}
