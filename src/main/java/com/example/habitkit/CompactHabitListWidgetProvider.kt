/*
 * Renders a compact home-screen widget with Glance. HabitListBody filters, orders and trims the
 * habits to the number that fits the widget height, then shows either a paywall or
 * CompactHabitListContent. CompactHabitListLayout draws a fixed-width column of habit icons beside
 * a lazy grid in which each item is one date: a weekday label above one cell per habit. Icon rows
 * and cells share the same height of cell plus spacing, so they line up. Each cell's colour and
 * tap behaviour come from that habit's completions, frequency intervals and quit eras for the
 * date.
 */
package com.example.habitkit

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.LocalSize
import androidx.glance.action.ActionParameters
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.appwidget.cornerRadius
import androidx.glance.appwidget.lazy.GridCells
import androidx.glance.appwidget.lazy.LazyVerticalGrid
import androidx.glance.appwidget.lazy.items
import androidx.glance.background
import androidx.glance.color.ColorProvider
import androidx.glance.currentState
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import com.aldevia.habitkit.MainActivity
import es.antonborri.home_widget.HomeWidgetGlanceState
import es.antonborri.home_widget.HomeWidgetPlugin
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.datetime.Clock
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.toLocalDateTime

/**
 * Compact habit list widget: a column of habit icons next to a grid of the most
 * recent days, with cell size and column count adapted to the widget size.
 */
@Composable
fun HabitListBody(
    context: Context,
    parsedCoreData: CoreWidgetData?,
    widgetHabitIds: List<String>,
    hiddenHabitIds: Set<String>,
) {
    if (parsedCoreData == null) {
        // A null parse can mean two things. When no "data" entry is stored, getString returns the
        // "default" fallback, so the widget is still waiting for the app and shows a loader. When
        // data exists but could not be parsed, it goes to the compatibility view instead.
        if (HomeWidgetPlugin.getData(context).getString("data", "default") == "default") {
            LoadingIndicator(context)
        } else {
            BackwardsCompatibility(context)
        }
    } else {
        // Archived habits and habits in hiddenHabitIds are dropped, and the rest are sorted
        // ascending by orderIndex. sortedBy is stable, so equal indexes keep their incoming order.
        // Keying remember on both inputs recomputes the list only when either changes.
        val allHabits = remember(parsedCoreData.habits, hiddenHabitIds) {
            parsedCoreData.habits
                .filter { !it.archived && it.id !in hiddenHabitIds }
                .sortedBy { it.orderIndex }
        }

        // LocalSize gives the size the widget is currently laid out at, so the row count follows
        // resizing.
        val heightDp = LocalSize.current.height
        val paddingVertical = 12.dp
        val headerHeight = 14.dp
        val spacing = 4.dp
        // This counts how many icon rows fit below the header. For a 200dp-tall widget, the
        // available height is 200 − 24 − 14 − 4 = 158, each row is 4 + 28 = 32, and floor(158 /
        // 32) gives 4 rows. At 50dp the result would be 0, so coerceAtLeast keeps at least one
        // habit.
        val visibleHabitCount = remember(heightDp) {
            val availableHeight = heightDp.value - paddingVertical.value * 2f - headerHeight.value - spacing.value
            val rowHeight = spacing.value + 28f
            kotlin.math.floor(availableHeight / rowHeight).toInt().coerceAtLeast(1)
        }

        // Habits chosen for this widget come first, the rest keep their order
        val orderedHabits = remember(allHabits, widgetHabitIds) {
            if (widgetHabitIds.isEmpty()) allHabits
            else {
                // Ids with no matching visible habit are skipped by mapNotNull. For ids [b, x, a]
                // over habits [a, b, c], selected is [b, a] and the result is [b, a, c]. A
                // repeated id would appear twice in selected, because only the remainder is
                // filtered by the id set.
                val selected = widgetHabitIds.mapNotNull { habitId -> allHabits.find { it.id == habitId } }
                val selectedIds = selected.map { it.id }.toSet()
                selected + allHabits.filter { it.id !in selectedIds }
            }
        }

        val habits = remember(orderedHabits, visibleHabitCount) {
            // Trimming happens after ordering, so the chosen habits are the ones most likely to
            // stay visible when the widget is short.
            orderedHabits.take(visibleHabitCount)
        }

        // Non-pro users get the paywall text in place of the list, even though the habit list
        // above has already been computed.
        if (!parsedCoreData.isPro) {
            Paywall(context, parsedCoreData.paywallTranslation)
        } else {
            CompactHabitListContent(
                habits = habits,
                data = parsedCoreData,
                context = context
            )
        }
    }
}

@Composable
fun CompactHabitListLayout(
    widgetBgColor: Color?,
    context: Context,
    data: CoreWidgetData,
    habits: List<PowerSyncHabit>,
    widgetFgColor: Color?,
    contentWidth: Float,
    contentHeight: Float,
    labelWidth: Float,
    dotSize: Float,
    lastNDaysEnding: List<LocalDate>,
    today: LocalDate,
    habitDisplayData: List<HabitDisplayData>,
) {
    // Sizes arrive in dp from CompactHabitListContent, which computes them from the widget size.
    val outerPadding = 12.dp
    val iconPadding = 3.dp
    val headerHeight = 14.dp
    val spacing = 4.dp
    // The float sizes are reinterpreted directly as dp. The icon column width and the cell size
    // come from the caller, not from anything computed here.
    val completionCellSize = dotSize.dp
    val requestedGridCellWidth = labelWidth.dp

    GlanceTheme {
        val openAppIntent = Intent(context, MainActivity::class.java)
        // The isPro flag travels in the URI query, so the app learns the widget's view of the pro
        // state when launched. The action must be the home_widget launch action for the plugin to
        // recognise the intent.
        openAppIntent.data = Uri.parse("habitKit://?isPro=${data.isPro}")
        openAppIntent.action = "es.antonborri.home_widget.action.LAUNCH"

        // The click sits on the outer box, so taps that miss a completion cell open the app. The
        // widget colour replaces the theme background when one is given.
        Box(
            modifier = GlanceModifier
                .fillMaxSize()
                .let { mod ->
                    if (widgetBgColor != null) mod.background(widgetBgColor)
                    else mod.background(GlanceTheme.colors.background)
                }
                .padding(outerPadding)
                .cornerRadius(5.dp)
                .clickable(actionStartActivity(openAppIntent))
        ) {
            // Here `habits` only decides between the empty state and the grid. Rows and cells are
            // drawn from habitDisplayData.
            if (habits.isEmpty()) {
                Column(
                    modifier = GlanceModifier.fillMaxSize(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // A blue square at 0.2 alpha with a plus icon prompts the user to add a habit.
                    Box(
                        modifier = GlanceModifier
                            .size(WidgetConstants.HEADER_SIZE)
                            .background(TailwindColors.mappingLightMode500["blue"]!!.copy(alpha = 0.2f))
                            .cornerRadius(5.dp)
                    ) {
                        Column(
                            modifier = GlanceModifier.fillMaxSize(),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            FaIcon("custom_plus", 12.sp, false, widgetFgColor ?: GlanceTheme.colors.onBackground.getColor(context))
                        }
                    }


                    Spacer(modifier = GlanceModifier.height(5.dp))
                    // ColorProvider(it, it) uses the same custom colour in light and dark mode.
                    // Without a custom colour, the theme's onBackground adapts per mode.
                    Text(
                        text = data.emptyStateTranslation,
                        style = TextStyle(color = widgetFgColor?.let { ColorProvider(it, it) } ?: GlanceTheme.colors.onBackground, fontSize = 9.sp),
                        maxLines = 2
                    )
                }
            } else {
                Box(
                    modifier = GlanceModifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Row(
                        modifier = GlanceModifier
                            .size(contentWidth.dp, contentHeight.dp)
                    ) {
                        // The icon column uses the same width the caller passes as labelWidth, so
                        // the grid starts right after it.
                        Column(
                            modifier = GlanceModifier.width(requestedGridCellWidth),
                            verticalAlignment = Alignment.Top
                        ) {
                            // This spacer matches the weekday label box (header plus spacing) in
                            // each grid item, so the first icon lines up with the first row of
                            // cells.
                            Spacer(modifier = GlanceModifier.size(requestedGridCellWidth, headerHeight + spacing))

                            // Each icon row uses the same size and bottom padding as
                            // CompactCompletionCell, which keeps the rows level with the cells in
                            // the grid.
                            habitDisplayData.forEach { hd ->
                                Box(
                                    modifier = GlanceModifier
                                        .size(completionCellSize, completionCellSize + spacing)
                                        .padding(bottom = spacing),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Box(
                                        modifier = GlanceModifier
                                            .size(completionCellSize)
                                            .background(hd.color.copy(alpha = 0.15f))
                                            .cornerRadius(5.dp)
                                            .padding(iconPadding)
                                    ) {
                                        Column(
                                            modifier = GlanceModifier.fillMaxSize(),
                                            verticalAlignment = Alignment.CenterVertically,
                                            horizontalAlignment = Alignment.CenterHorizontally
                                        ) {
                                            // An emoji, when present, takes priority over the icon
                                            // name.
                                            if (hd.habit.hasEmoji()) {
                                                Text(
                                                    text = hd.habit.emoji!!,
                                                    style = TextStyle(color = widgetFgColor?.let { ColorProvider(it, it) } ?: GlanceTheme.colors.onBackground, fontSize = 11.sp),
                                                    maxLines = 1
                                                )
                                            } else {
                                                val faIconName = hd.habit.icon
                                                FaIcon(faIconName, 9.sp, false, widgetFgColor ?: GlanceTheme.colors.onBackground.getColor(context))
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Adaptive cells of cell size plus spacing let the grid fit as many date
                        // columns as the remaining width allows. Each item is a whole column for
                        // one date, not a single cell.
                        LazyVerticalGrid(
                            gridCells = GridCells.Adaptive(completionCellSize + spacing),
                        ) {
                            // Every item repeats the habitDisplayData loop, so cells stack in the
                            // same habit order as the icon column.
                            items(lastNDaysEnding) { date ->
                                Column(
                                    modifier = GlanceModifier.padding(end = spacing),
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    Box(
                                        modifier = GlanceModifier
                                            .size(completionCellSize, headerHeight + spacing)
                                            .padding(bottom = spacing),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        Text(
                                            text = shortWeekday(date, data.locale()),
                                            style = TextStyle(color = widgetFgColor?.let { ColorProvider(it, it) } ?: GlanceTheme.colors.onBackground, fontSize = 9.sp),
                                            maxLines = 1
                                        )
                                    }

                                    val isToday = date == today
                                    // kotlinx LocalDate prints in ISO form, for example 2-digit
                                    // month and day. This string is what the deep link and the
                                    // callback receive.
                                    val dateString = date.toString()
                                    habitDisplayData.forEach { hd ->
                                        val status = CompletionHandling.getCompletionStatusOfDay(hd.completions, hd.intervals, date)
                                        // A habit with no quit eras gets null here, so isQuitDay
                                        // falls back to false and normal goal counting applies.
                                        val quitEras = QuitEras.of(hd.habit, hd.completions)
                                        val isQuitDay = quitEras?.isQuitDay(date) ?: false
                                        // On quit days a day counts as done when nothing was logged
                                        val isCompleted = if (isQuitDay) {
                                            status.amountOfCompletions < 1
                                        } else {
                                            status.amountOfCompletions >= status.completionsGoal
                                        }
                                        // Only the first interval covering the date is used. With
                                        // none, the habit is treated as neither manual nor allowed
                                        // to exceed its goal.
                                        val activeInterval = hd.intervals.firstOrNull { it.isInInterval(date) }
                                        val isManual = activeInterval?.unitType == "manual"
                                        val allowExceedingGoal = activeInterval?.allowExceedingGoal ?: false
                                        // && binds tighter than ||. So manual units always open
                                        // input, and exceeding-goal habits open it only once the
                                        // day is already completed. Quit days never open manual
                                        // input and use the toggle callback instead.
                                        val openManualInput = !isQuitDay && (isManual || allowExceedingGoal && isCompleted)

                                        var displayColor = CompletionHandling.calculateDisplayColor(
                                            date,
                                            hd.completions,
                                            hd.intervals,
                                            hd.color,
                                            quitEras
                                        )
                                        // A completed day always shows the full habit colour. An
                                        // unfinished single-goal day shows a faint 0.15 tint. The
                                        // calculateDisplayColor result stands only for unfinished
                                        // days with a goal above 1.
                                        if (isCompleted) {
                                            displayColor = hd.color
                                        } else if (status.completionsGoal <= 1) {
                                            displayColor = hd.color.copy(alpha = 0.15f)
                                        }

                                        CompactCompletionCell(
                                            habitId = hd.habit.id,
                                            date = dateString,
                                            bgColor = displayColor,
                                            cellSize = completionCellSize,
                                            spacing = spacing,
                                            openManualInput = openManualInput,
                                            context = context,
                                            isPro = data.isPro,
                                            isToday = isToday,
                                            highlight = data.highlightCurrentDay,
                                            fgColor = widgetFgColor,
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun CompactCompletionCell(
    habitId: String,
    date: String,
    bgColor: Color,
    cellSize: Dp,
    spacing: Dp,
    openManualInput: Boolean,
    context: Context,
    isPro: Boolean,
    isToday: Boolean,
    highlight: Boolean,
    fgColor: Color? = null,
) {
    // Either the app opens through a deep link carrying the habit id, date and pro flag, or
    // HandleCompletionAction runs in the background with the habit id and date as string
    // parameters.
    val clickAction = if (openManualInput) {
        val intent = Intent(context, MainActivity::class.java)
        intent.data = Uri.parse("habitKit://openManualInput?habitId=$habitId&date=$date&homeWidget&isPro=$isPro")
        intent.action = "es.antonborri.home_widget.action.LAUNCH"
        actionStartActivity(intent)
    } else {
        actionRunCallback<HandleCompletionAction>(
            parameters = actionParametersOf(
                ActionParameters.Key<String>("HandleCompletionActionHabitIdKey") to habitId,
                ActionParameters.Key<String>("HandleCompletionActionDateKey") to date
            )
        )
    }

    // The container is one spacing taller than the cell, and bottom padding fills that gap, so
    // stacked cells keep a fixed distance apart.
    val cellContainerModifier = GlanceModifier
        .size(cellSize, cellSize + spacing)
        .padding(bottom = spacing)

    Box(
        modifier = cellContainerModifier
    ) {
        // Highlighting needs both the data flag and today's date. The outer box takes the click,
        // so taps on the ring count too.
        if (highlight && isToday) {
            val borderColor = fgColor ?: GlanceTheme.colors.onBackground.getColor(context)
            Box(
                modifier = GlanceModifier
                    .size(cellSize)
                    .background(borderColor.copy(alpha = 0.6f))
                    .cornerRadius(5.dp)
                    .clickable(clickAction),
                contentAlignment = Alignment.Center
            ) {
                // The inner box is 2dp smaller and centred, which leaves a 1dp ring of the border
                // colour on each side.
                Box(
                    modifier = GlanceModifier
                        .size(cellSize - 2.dp)
                        .background(bgColor)
                        .cornerRadius(4.dp)
                ) {}
            }
        } else {
            Box(
                modifier = GlanceModifier
                    .size(cellSize)
                    .background(bgColor)
                    .cornerRadius(5.dp)
                    .clickable(clickAction)
            ) {}
        }
    }
}

fun shortWeekday(date: LocalDate, locale: Locale): String {
    // Calendar months are zero-based, hence monthNumber − 1. Only the date fields are set, and the
    // time of day stays at the current instant, which does not affect the weekday.
    return Calendar.getInstance().apply {
        set(date.year, date.monthNumber - 1, date.dayOfMonth)
    }.run {
        // In the app's language. Cut to two characters, for example "Mon" becomes "Mo" in English.
        SimpleDateFormat("EE", locale).format(time)
    }.take(2)
}

/** One habit's rows of the compact list, with its completions, intervals and display colour. */
data class HabitDisplayData(
    val habit: PowerSyncHabit,
    val completions: List<PowerSyncCompletion>,
    val intervals: List<PowerSyncHabitFrequencyInterval>,
    val color: Color,
)
