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
import androidx.glance.action.Action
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
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import com.aldevia.habitkit.MainActivity

@Composable
fun MediumSingleHabitWidgetContent(
    habit: PowerSyncHabit,
    completions: List<PowerSyncHabitCompletion>,
    intervals: List<PowerSyncHabitFrequencyInterval>,
    isPro: Boolean,
    context: Context,
    // Accepted but not used by this layout
    unusedOption: Boolean,
    firstGraphFlag: Boolean,
    secondGraphFlag: Boolean,
    thirdGraphFlag: Boolean,
    fourthGraphFlag: Boolean,
    fifthGraphFlag: Boolean,
    sixthGraphFlag: Boolean,
    seventhGraphFlag: Boolean,
    themeMode: String = "system",
) {
    val isDarkTheme = resolveIsDarkTheme(context, themeMode)
    val followsSystem = themeMode == "system"
    // Fails with a null-pointer exception if habit.color has no entry in the chosen map. Dark mode
    // takes the 400 shade and light mode the 500 shade.
    val habitColor = (if (isDarkTheme) TailwindColors.mappingDarkMode400 else TailwindColors.mappingLightMode500)[habit.color]!!

    // Explicit colors only when the theme is forced; otherwise the Glance theme decides
    val backgroundColor = if (!followsSystem) resolveWidgetBackgroundColor(isDarkTheme) else null
    // Both explicit colors are null when following the system. Every color lookup below then falls
    // back to GlanceTheme.colors.
    val onBackgroundColor = if (!followsSystem) resolveWidgetOnBackgroundColor(isDarkTheme) else null

    GlanceTheme {
        // isPro is carried in the URI query so the launched activity can read it.
        val uri = Uri.parse("habitKit://?isPro=$isPro")
        val intent = Intent(context, MainActivity::class.java)
        intent.data = uri
        // This action string marks the launch as coming from a home widget, and the tap target is
        // the whole widget.
        intent.action = "es.antonborri.home_widget.action.LAUNCH"

        Box(
            modifier = GlanceModifier
                .fillMaxSize()
                .then(
                    if (backgroundColor != null) {
                        GlanceModifier.background(backgroundColor)
                    } else {
                        GlanceModifier.background(GlanceTheme.colors.background)
                    }
                )
                .padding(WidgetConstants.WIDGET_PADDING)
                .cornerRadius(5.dp)
                .clickable(actionStartActivity(intent))
        ) {
            Column(
                modifier = GlanceModifier.fillMaxSize(),
                verticalAlignment = Alignment.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(
                    modifier = GlanceModifier
                        .fillMaxWidth()
                        .height(WidgetConstants.HEADER_SIZE),
                    horizontalAlignment = Alignment.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        modifier = GlanceModifier
                            .size(WidgetConstants.HEADER_SIZE)
                            .background(habitColor.copy(alpha = 0.2f))
                            .cornerRadius(5.dp)
                    ) {
                        Column(
                            modifier = GlanceModifier.fillMaxSize(),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // hasEmoji() is checked first so the emoji!! below cannot throw.
                            if (habit.hasEmoji()) {
                                Text(
                                    text = habit.emoji!!,
                                    style = TextStyle(
                                        color = onBackgroundColor?.let { ColorProvider(day = it, night = it) }
                                            ?: GlanceTheme.colors.onBackground,
                                        fontSize = 14.sp
                                    ),
                                    maxLines = 1
                                )
                            } else {
                                // FaIcon takes a concrete color, so the theme color is resolved to
                                // a Color for this context here.
                                FaIcon(
                                    habit.icon,
                                    14.sp,
                                    false,
                                    onBackgroundColor ?: GlanceTheme.colors.onBackground.getColor(context)
                                )
                            }
                        }
                    }

                    Spacer(GlanceModifier.width(5.dp))

                    Column(
                        modifier = GlanceModifier
                            .defaultWeight()
                            .fillMaxHeight(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = habit.name,
                            style = TextStyle(
                                color = onBackgroundColor?.let { ColorProvider(day = it, night = it) }
                                    ?: GlanceTheme.colors.onBackground,
                                // Smaller name when a description is shown below it
                                fontSize = (if (habit.description != null) 9 else 14).sp
                            ),
                            maxLines = 1
                        )
                        // The description row is only added when there is a description, matching
                        // the smaller name size above.
                        if (habit.description != null) {
                            Text(
                                text = habit.description,
                                style = TextStyle(
                                    color = onBackgroundColor?.let { ColorProvider(day = it, night = it) }
                                        ?: GlanceTheme.colors.onBackground,
                                    fontSize = 7.sp
                                ),
                                maxLines = 1
                            )
                        }
                    }

                    Spacer(GlanceModifier.width(5.dp))

                    CompletionIndicator(habit, completions, intervals, habitColor, context)
                }

                Spacer(GlanceModifier.size(WidgetConstants.MIDDLE_SPACING))

                Column(
                    modifier = GlanceModifier
                        .fillMaxSize()
                        .defaultWeight(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Passed last to ConsistencyGraph, after seventhGraphFlag.
                    val quitEras = QuitEras.of(habit, completions)
                    ConsistencyGraph(
                        completions,
                        intervals,
                        habitColor,
                        firstGraphFlag,
                        secondGraphFlag,
                        thirdGraphFlag,
                        fourthGraphFlag,
                        fifthGraphFlag,
                        sixthGraphFlag,
                        context,
                        habit.id,
                        seventhGraphFlag,
                        quitEras
                    )
                }
            }
        }
    }
}

@Composable
fun CompletionIndicator(
    habit: PowerSyncHabit,
    completions: List<PowerSyncHabitCompletion>,
    intervals: List<PowerSyncHabitFrequencyInterval>,
    color: Color,
    context: Context,
) {
    // Today is taken in the device's current time zone, so the indicator changes state at local
    // midnight.
    val now = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
    val quitEras = QuitEras.of(habit, completions)
    // A habit without quit eras is never on a quit day.
    val isQuitDay = quitEras?.isQuitDay(now.date) ?: false

    var displayColor = CompletionHandling.calculateDisplayColor(now.date, completions, intervals, color, quitEras)
    val status = CompletionHandling.getCompletionStatusOfDay(completions, intervals, now.date)

    // On a quit day the day counts as done while nothing was recorded
    val isCompleted = if (isQuitDay) {
        status.amountOfCompletions < 1
    } else {
        // This is an exact match, so with a goal of 3, four completions do not count as completed
        // here.
        status.amountOfCompletions == status.completionsGoal
    }

    // The first interval containing today wins. With no interval, input is not manual and
    // exceeding the goal is off.
    val currentInterval = intervals.firstOrNull { it.isInInterval(now.date) }
    val isManualInput = currentInterval?.unitType == "manual"
    val allowsExceedingGoal = currentInterval?.allowExceedingGoal ?: false
    // On a quit day, a single recorded completion already counts as a relapse.
    val isRelapsed = isQuitDay && status.amountOfCompletions >= 1

    // When completed, the full habit color is used. When not completed on a quit day or with a
    // goal of at most 1, the color is faded to 20%. Otherwise the color from calculateDisplayColor
    // stays, so partial progress toward a larger goal keeps that shade.
    if (isCompleted) {
        displayColor = color
    } else if (isQuitDay || status.completionsGoal <= 1) {
        displayColor = color.copy(alpha = 0.2f)
    }

    // Manual amounts open the app, everything else completes directly from the widget
    val action: Action = if (!isQuitDay && (isManualInput || allowsExceedingGoal && isCompleted)) {
        // habitId tells the app which habit's input to open.
        val uri = Uri.parse("habitKit://openManualInput?habitId=${habit.id}&homeWidget&isPro=true")
        val intent = Intent(context, MainActivity::class.java)
        intent.data = uri
        intent.action = "es.antonborri.home_widget.action.LAUNCH"
        actionStartActivity(intent)
    } else {
        actionRunCallback<HandleCompletionAction>(
            actionParametersOf(
                ActionParameters.Key<String>("HandleCompletionActionHabitIdKey") to habit.id
            )
        )
    }

    Box(
        modifier = GlanceModifier
            .size(WidgetConstants.HEADER_SIZE)
            .background(displayColor)
            .cornerRadius(5.dp)
            .clickable(action)
    ) {
        Column(
            modifier = GlanceModifier.fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Relapse is checked first and shows a cross. An unfinished day with a goal other than
            // 1, outside a quit day, shows a plus. Everything else shows a check.
            val icon = if (isRelapsed) {
                "custom_close"
            } else if (status.completionsGoal != 1 && !isQuitDay && !isCompleted) {
                "custom_plus"
            } else {
                "custom_check"
            }
            // A relapse icon is drawn in the habit color; all other icons use the theme's
            // onBackground color.
            FaIcon(
                icon,
                12.sp,
                isCompleted || isRelapsed,
                if (isRelapsed) color else GlanceTheme.colors.onBackground.getColor(context)
            )
        }
    }
}
