/*
 * Draws a medium Glance home-screen widget for one habit. A fixed-height header row holds the
 * habit's emoji or icon, its name with an optional description, and a completion indicator. A
 * consistency graph fills the remaining space below the header. Colours passed as null fall back
 * to the Glance theme, and the whole widget is clickable to start MainActivity.
 * CompletionIndicatorContent chooses the indicator's icon from the relapse, goal, quit-day and
 * completion state.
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

/**
 * The six show flags, Tuesday through Sunday, are passed unchanged to ConsistencyGraph. isPaywall
 * is both inverted into the launch URI's isPro value and passed on to the graph.
 */
@Composable
fun MediumSingleHabitWidgetLayout(
    backgroundColor: Color?,
    context: Context,
    habitColor: Color,
    habit: PowerSyncHabit,
    completions: List<PowerSyncCompletion>,
    intervals: List<PowerSyncHabitFrequencyInterval>,
    onBackgroundColor: Color?,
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
    // The colours come from MediumSingleHabitWidgetContent: null ones follow the Glance theme.
    val isPro = !isPaywall

    GlanceTheme {
        val uri = Uri.parse("habitKit://?isPro=$isPro")
        // Data and action are both set on the intent before it is passed to actionStartActivity on
        // the outer Box.
        val intent = Intent(context, MainActivity::class.java)
        intent.data = uri
        intent.action = "es.antonborri.home_widget.action.LAUNCH"

        Box(
            modifier = GlanceModifier
                .fillMaxSize()
                .then(
                    if (backgroundColor != null) {
                        // An explicit background colour takes priority. Otherwise the theme
                        // background is used, which follows the system's day or night mode.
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
                // The header row's height equals HEADER_SIZE, and the icon box below uses the same
                // size, so the icon sits in a square that fills the row's height.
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
                            // The emoji is force-unwrapped here, so this branch depends on
                            // hasEmoji() being true only when emoji is non-null. Otherwise the
                            // habit's icon is drawn.
                            if (habit.hasEmoji()) {
                                // Wrapping the override colour as both the day and night colour
                                // keeps it the same in both modes. A null override uses the
                                // theme's onBackground colour, which does adapt.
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

                    // defaultWeight makes this text column take the width left over after the icon
                    // square, the two 5 dp spacers and the completion indicator.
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
                        // The description is drawn at 7 sp under the 9 sp name. Both texts are cut
                        // to one line, so long values do not push the header taller.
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

                    // The completion indicator sits at the right end of the header and gets its
                    // own copies of the completions, intervals and habit colour.
                    CompletionIndicator(habit, completions, intervals, habitColor, context)
                }

                Spacer(GlanceModifier.size(WidgetConstants.MIDDLE_SPACING))

                // The weight lets the graph column take all height below the header and
                // MIDDLE_SPACING.
                Column(
                    modifier = GlanceModifier
                        .fillMaxSize()
                        .defaultWeight(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Passed last to ConsistencyGraph, after the paywall flag.
                    val quitEras = QuitEras.of(habit, completions)
                    // The arguments are positional, so their order must match ConsistencyGraph's
                    // parameter list exactly. Several are Booleans, and swapping two of them would
                    // still compile.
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
                        quitEras
                    )
                }
            }
        }
    }
}

/**
 * Renders the icon for the completion indicator, centred in the space it is given. The third
 * FaIcon argument is true when the day is completed or relapsed. The colour is the habit colour
 * only for a relapse; every other case uses the theme's onBackground.
 */
@Composable
fun CompletionIndicatorContent(
    isRelapsed: Boolean,
    status: CompletionDateStatus,
    isQuitDay: Boolean,
    isCompleted: Boolean,
    color: Color,
    context: Context,
) {
        Column(
            modifier = GlanceModifier.fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Relapse is checked first, so it overrides every other state. The plus icon appears
            // only when the goal is not 1, the day is not a quit day and the day is not completed.
            // For example, a goal of 3 on an unfinished, non-relapsed, non-quit day shows
            // custom_plus, while a goal of 1 in the same state shows custom_check.
            val icon = if (isRelapsed) {
                "custom_close"
            } else if (status.completionsGoal != 1 && !isQuitDay && !isCompleted) {
                "custom_plus"
            } else {
                "custom_check"
            }
            FaIcon(
                icon,
                12.sp,
                isCompleted || isRelapsed,
                if (isRelapsed) color else GlanceTheme.colors.onBackground.getColor(context)
            )
        }
}
