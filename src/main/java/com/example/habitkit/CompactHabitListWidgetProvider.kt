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
fun CompactHabitListGlanceContent(context: Context, id: GlanceId) {
    val widgetIdNum = GlanceAppWidgetManager(context).getAppWidgetId(id)
    val widgetHabitIds = WidgetSharedPrefsUtil.loadWidgetHabitIdsPref(context, widgetIdNum)
    // The value is discarded; the call only subscribes this composition to currentData so that a
    // new value recomposes it. The rendered data is read from widget state below.
    CoreWidgetDataRepo.currentData.collectAsState()
    val state = currentState<HomeWidgetGlanceState>()
    // "default" stands in for a missing key; a null result means there is no usable core data yet.
    val parsedCoreData = CoreWidgetDataRepo.decodeCoreData(state.preferences.getString("core_data", "default"))

    if (parsedCoreData == null) {
        // Legacy "data" is also absent, so nothing has been synced; otherwise older data is shown
        // through the backwards compatible layout.
        if (HomeWidgetPlugin.getData(context).getString("data", "default") == "default") {
            LoadingIndicator(context)
        } else {
            BackwardsCompatibility(context)
        }
    } else {
        val allHabits = remember(parsedCoreData.habits) {
            parsedCoreData.habits
                .filter { !it.archived }
                .sortedBy { it.orderIndex }
        }

        val heightDp = LocalSize.current.height
        val paddingVertical = 12.dp
        val headerHeight = 14.dp
        val spacing = 4.dp
        val visibleHabitCount = remember(heightDp) {
            // Example: 200 dp of height leaves 200 - 24 - 14 - 4 = 158 dp; 158 / 32 rounds down to
            // 4 habits. Tiny widgets still get 1.
            val availableHeight = heightDp.value - paddingVertical.value * 2f - headerHeight.value - spacing.value
            val rowHeight = spacing.value + 28f
            kotlin.math.floor(availableHeight / rowHeight).toInt().coerceAtLeast(1)
        }

        // Habits chosen for this widget come first, the rest keep their order
        val orderedHabits = remember(allHabits, widgetHabitIds) {
            if (widgetHabitIds.isEmpty()) allHabits
            else {
                // Stored ids with no matching unarchived habit are dropped. Selected habits follow
                // the stored id order.
                val selected = widgetHabitIds.mapNotNull { habitId -> allHabits.find { it.id == habitId } }
                val selectedIds = selected.map { it.id }.toSet()
                selected + allHabits.filter { it.id !in selectedIds }
            }
        }

        // Truncation runs after ordering, so selected habits are the last to be cut.
        val habits = remember(orderedHabits, visibleHabitCount) {
            orderedHabits.take(visibleHabitCount)
        }

        // Users without Pro see only the paywall, never the habit grid.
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
fun CompactHabitListContent(
    habits: List<PowerSyncHabit>,
    data: CoreWidgetData,
    context: Context
) {
    val isDarkTheme = resolveIsDarkTheme(context, data.widgetThemeMode)
    // With the system theme the fixed colors stay null and GlanceTheme colors are used, which
    // follow day and night mode.
    val isSystemTheme = data.widgetThemeMode == "system"

    val widgetBgColor = if (!isSystemTheme) resolveWidgetBackgroundColor(isDarkTheme) else null
    val widgetFgColor = if (!isSystemTheme) resolveWidgetOnBackgroundColor(isDarkTheme) else null

    val widgetWidth = LocalSize.current.width
    val widgetHeight = LocalSize.current.height

    val outerPadding = 12.dp
    val gridPaddingStart = 6.dp
    val iconPadding = 3.dp
    val headerHeight = 14.dp
    val spacing = 4.dp

    val availableHeight = remember(widgetHeight) {
        widgetHeight - outerPadding * 2
    }
    // At least 1, so the cell size never divides by zero when no habits are shown.
    val rowCount = habits.size.coerceAtLeast(1)
    // Example: 176 dp available and 4 rows leave 176 - 14 - 4 - 16 = 142 dp; 142 / 4 = 35.5 rounds
    // down to 35 and is clamped to 28. Cells are always 14 to 28 dp.
    val completionCellSize = remember(availableHeight, rowCount) {
        val remainingAfterHeader = availableHeight - headerHeight - spacing - (spacing * rowCount)
        val idealSize = remainingAfterHeader / rowCount
        idealSize.value.toDouble().let {
            kotlin.math.floor(it).toFloat().coerceIn(14f, 28f)
        }.dp
    }
    val requestedGridCellWidth = gridPaddingStart + completionCellSize

    val gridAvailableWidth = remember(widgetWidth) {
        widgetWidth - outerPadding * 2 - requestedGridCellWidth
    }
    // Leftover width after whole strides is always below one stride, so one column is dropped.
    // Example: width 250 dp and 28 dp cells give 192 dp and a 32 dp stride; 192 / 32 = 6 columns,
    // leftover 0, so 5 columns, and never fewer than 3.
    val gridColumnCount = remember(gridAvailableWidth, completionCellSize, spacing) {
        val gridItemStride = completionCellSize + spacing
        val potentialCount = (gridAvailableWidth / gridItemStride).toInt()
        val potentialTotalWidth = completionCellSize * potentialCount + spacing * potentialCount
        // Drop a column when the leftover width cannot hold another full column
        (if (gridAvailableWidth - potentialTotalWidth < gridItemStride) potentialCount - 1 else potentialCount)
            .coerceAtLeast(3)
    }
    val gridItemStride = completionCellSize + spacing
    // Content is sized to exact whole cells so the centering Box places the grid and icon column
    // as one block.
    val contentWidth = gridItemStride * gridColumnCount + requestedGridCellWidth
    val contentHeight = headerHeight + spacing + gridItemStride * rowCount

    // Computed once per composition with no key, so a change of day alone does not refresh it or
    // the dates derived from it.
    val today = remember {
        val tz = TimeZone.currentSystemDefault()
        val instant = Clock.System.now()
        instant.toLocalDateTime(tz).date
    }

    // Oldest day first, today last. Example: 3 columns give today-2, today-1, today.
    val lastNDaysEnding = remember(gridColumnCount, today) {
        List(gridColumnCount) { i ->
            today.minus(DatePeriod(days = gridColumnCount - 1 - i))
        }
    }

    val allCompletions = data.completions
    val allIntervals = data.intervals

    // Every habit color must be a key in both Tailwind maps, or !! throws and the widget fails to
    // render.
    val habitDisplayData = remember(habits, allCompletions, allIntervals, isDarkTheme) {
        habits.map { h ->
            HabitDisplayData(
                habit = h,
                completions = allCompletions.filter { it.habitId == h.id },
                intervals = allIntervals.filter { it.habitId == h.id },
                color = if (isDarkTheme) TailwindColors.mappingDarkMode400[h.color]!! else TailwindColors.mappingLightMode500[h.color]!!
            )
        }
    }

    GlanceTheme {
        val openAppIntent = Intent(context, MainActivity::class.java)
        openAppIntent.data = Uri.parse("habitKit://?isPro=${data.isPro}")
        // This action is the one the home_widget plugin uses for launches, so the URI reaches the
        // app.
        openAppIntent.action = "es.antonborri.home_widget.action.LAUNCH"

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
            if (habits.isEmpty()) {
                Column(
                    modifier = GlanceModifier.fillMaxSize(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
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
                            .size(contentWidth, contentHeight)
                    ) {
                        Column(
                            modifier = GlanceModifier.width(requestedGridCellWidth),
                            verticalAlignment = Alignment.Top
                        ) {
                            // Matches the weekday header height so each icon lines up with its row
                            // of cells.
                            Spacer(modifier = GlanceModifier.size(requestedGridCellWidth, headerHeight + spacing))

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

                        // The Row leaves exactly gridColumnCount strides for the grid, so every
                        // date lands in one row and forms one column of a header plus cells.
                        LazyVerticalGrid(
                            gridCells = GridCells.Adaptive(completionCellSize + spacing),
                        ) {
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
                                            text = shortWeekday(date),
                                            style = TextStyle(color = widgetFgColor?.let { ColorProvider(it, it) } ?: GlanceTheme.colors.onBackground, fontSize = 9.sp),
                                            maxLines = 1
                                        )
                                    }

                                    val isToday = date == today
                                    val dateString = date.toString()
                                    habitDisplayData.forEach { hd ->
                                        val status = CompletionHandling.getCompletionStatusOfDay(hd.completions, hd.intervals, date)
                                        val quitEras = QuitEras.of(hd.habit, hd.completions)
                                        val isQuitDay = quitEras?.isQuitDay(date) ?: false
                                        // On quit days a day counts as done when nothing was logged
                                        val isCompleted = if (isQuitDay) {
                                            status.amountOfCompletions < 1
                                        } else {
                                            status.amountOfCompletions >= status.completionsGoal
                                        }
                                        val activeInterval = hd.intervals.firstOrNull { it.isInInterval(date) }
                                        val isManual = activeInterval?.unitType == "manual"
                                        val allowExceedingGoal = activeInterval?.allowExceedingGoal ?: false
                                        // && binds tighter than ||, so manual input opens for
                                        // manual intervals, or for completed days that may exceed
                                        // their goal. It never opens on quit days.
                                        val openManualInput = !isQuitDay && (isManual || allowExceedingGoal && isCompleted)

                                        var displayColor = CompletionHandling.calculateDisplayColor(
                                            date,
                                            hd.completions,
                                            hd.intervals,
                                            hd.color,
                                            quitEras
                                        )
                                        // The calculated color is kept only for days that are not
                                        // completed and have a goal above 1. Completed days take
                                        // the full habit color; single-goal days that are not done
                                        // take it at 15% alpha.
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
    val clickAction = if (openManualInput) {
        val intent = Intent(context, MainActivity::class.java)
        // The date is in ISO yyyy-MM-dd form from LocalDate.toString. homeWidget is sent as a flag
        // with no value.
        intent.data = Uri.parse("habitKit://openManualInput?habitId=$habitId&date=$date&homeWidget&isPro=$isPro")
        intent.action = "es.antonborri.home_widget.action.LAUNCH"
        actionStartActivity(intent)
    } else {
        // The callback reads habit id and date under these exact key names; both sides must change
        // together.
        actionRunCallback<HandleCompletionAction>(
            parameters = actionParametersOf(
                ActionParameters.Key<String>("HandleCompletionActionHabitIdKey") to habitId,
                ActionParameters.Key<String>("HandleCompletionActionDateKey") to date
            )
        )
    }

    val cellContainerModifier = GlanceModifier
        .size(cellSize, cellSize + spacing)
        .padding(bottom = spacing)

    Box(
        modifier = cellContainerModifier
    ) {
        // The outer box shows through a 1 dp ring around the inner cell, drawing a border at 60%
        // alpha. Only the outer box takes clicks.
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

fun shortWeekday(date: LocalDate): String {
    return Calendar.getInstance().apply {
        set(date.year, date.monthNumber - 1, date.dayOfMonth)
    }.run {
        // Cut to two characters, for example "Mon" becomes "Mo" in English.
        SimpleDateFormat("EE", Locale.getDefault()).format(time)
    }.take(2)
}
