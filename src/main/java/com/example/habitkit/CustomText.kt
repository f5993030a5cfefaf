package com.example.habitkit

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.text.TextPaint
import android.util.TypedValue
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.glance.BitmapImageProvider
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.Image
import androidx.glance.LocalContext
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
import androidx.glance.currentState
import androidx.glance.layout.Box
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import com.aldevia.habitkit.MainActivity
import com.aldevia.habitkit.R
import es.antonborri.home_widget.HomeWidgetGlanceState
import java.io.File
import kotlin.math.floor
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.minus
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Clock
import kotlin.time.Instant

/** Orders completions so that the preferred entry of a day compares greatest. */
val completionPrecedence = compareBy<PowerSyncCompletion>(
    { it.dateWithOriginalTimezone() },
    { it.amountOfCompletions },
)

/**
 * Wraps SharedComposableContent in GlanceTheme. CompactHabitListGlanceContent shows it when
 * core_data does not decode but the legacy "data" preference holds a value other than "default".
 */
@Composable
fun BackwardsCompatibility(context: Context) {
    GlanceTheme {
        SharedComposableContent(context)
    }
}

/**
 * Draws nothing when either the mark or the colour is null. Otherwise the square side is a
 * fraction of cellSize: a 20 dp cell gives an 8 dp FILLED square (0.4) or a 2.8 dp FREE square
 * (0.14).
 */
@Composable
fun CompactCellMark(mark: WidgetTileMark?, color: Color?, cellSize: Float) {
    if (mark == null || color == null) return
    // A filled mark takes a larger share of the cell than a free one.
    Box(
        modifier = GlanceModifier
            .size(((if (mark == WidgetTileMark.FILLED) 0.4f else 0.14f) * cellSize).dp)
            .background(color)
            .cornerRadius(2.dp)
    ) {}
}

/**
 * One day cell of the compact grid for one habit. A future day opens the app's manual input for
 * that date. Any other day runs HandleCompletionAction with both the habit id and the date. The
 * box is 4 dp taller than the dot, and the 4 dp bottom padding takes that back, leaving a gap
 * below each dot.
 */
@Composable
fun CompactCompletionCell(
    habitId: String,
    dateStr: String,
    color: Color,
    dotSize: Float,
    isFuture: Boolean,
    context: Context,
    isPro: Boolean,
    isEnabled: Boolean,
    isFreeHabit: Boolean,
    widgetThemeColor: Color?,
    mark: WidgetTileMark?,
    containerColor: Color
) {
    // The tint is laid over the dot. A FREE mark uses the widget text colour, or the theme's
    // onBackground resolved against context when no override exists, at 16% alpha. A FILLED mark
    // uses the habit colour at 90% alpha, and no mark means no tint.
    val tintColor = when (mark) {
        WidgetTileMark.FREE ->
            (widgetThemeColor ?: GlanceTheme.colors.onBackground.getColor(context)).copy(alpha = 0.16f)
        WidgetTileMark.FILLED -> containerColor.copy(alpha = 0.9f)
        null -> null
    }

    // A FREE mark clears the dot's fill, so only the faint tint shows. Every other case keeps the
    // colour passed in.
    val background = if (mark == WidgetTileMark.FREE) Color.Transparent else color

    val action = if (isFuture) {
        val intent = Intent(context, MainActivity::class.java)
        // The link carries the habit id, the date string, a bare homeWidget flag and the pro
        // state. The intent uses the home_widget plugin's launch action name.
        intent.data = Uri.parse("habitKit://openManualInput?habitId=$habitId&date=$dateStr&homeWidget&isPro=$isPro")
        intent.action = "es.antonborri.home_widget.action.LAUNCH"
        actionStartActivity(intent)
    } else {
        // HandleCompletionAction receives the habit id and the date under these two string keys.
        // CompletionIndicator sends only the id key.
        actionRunCallback<HandleCompletionAction>(
            actionParametersOf(
                ActionParameters.Key<String>("HandleCompletionActionHabitIdKey") to habitId,
                ActionParameters.Key<String>("HandleCompletionActionDateKey") to dateStr
            )
        )
    }

    Box(
        modifier = GlanceModifier
            .width(dotSize.dp)
            .height((dotSize + 4f).dp)
            .padding(bottom = 4.dp),
        content = {
            SharedCompactCellMark(
                isFreeHabit = isFreeHabit,
                actionEnabled = isEnabled,
                dotSizeDp = dotSize,
                textColor = widgetThemeColor,
                context = context,
                action = action,
                dotColor = background,
                mark = mark,
                tintColor = tintColor,
            )
        }
    )
}

/**
 * Sizes the compact grid from the widget size, then hands colours, sizes, the day range and
 * per-habit data to CompactHabitListLayout. Take a 300 x 200 dp widget with 4 habits: dotSize is
 * 28, labelWidth 34 and columns 6. That gives contentWidth 6 * 32 + 34 = 226 and contentHeight 4 *
 * 32 + 18 = 146.
 */
@Composable
fun CompactHabitListContent(habits: List<PowerSyncHabit>, data: CoreWidgetData, context: Context) {
    val widgetThemeMode = data.widgetThemeMode
    val intervals = data.intervals
    val completions = data.completions
    val isDarkTheme = resolveIsDarkTheme(context, widgetThemeMode)
    val isSystemTheme = widgetThemeMode == "system"
    // In "system" mode both the background and text overrides stay null, so CompactHabitListLayout
    // receives no fixed colours. The fixed pairs are used only for explicit light or dark modes.
    val backgroundColor = if (!isSystemTheme) {
        if (isDarkTheme) Color(0xFF1C1B1F) else Color.White
    } else {
        null
    }
    val textColor = if (!isSystemTheme) {
        if (isDarkTheme) Color(0xFFE6E1E5) else Color(0xFF1C1B1F)
    } else {
        null
    }
    val size = LocalSize.current
    val width = size.width
    val height = size.height
    // Each remember is keyed on the size value it uses, so resizing the widget recomputes the
    // dependent sizes.
    val availableHeight = remember(height) { height - 24.dp }
    // Rows never drop below 1, so an empty habit list cannot divide by zero below.
    val rows = maxOf(habits.size, 1)
    val dotSize = remember(availableHeight, rows) {
        // Each row needs 4 dp of spacing, and 18 dp are reserved. For a 200 dp height and 4 rows:
        // (176 - 14 - 4 - 16) / 4 = 35.5. That floors to 35 and is clamped to 28, so dots always
        // stay between 14 and 28 dp.
        floor((availableHeight.value - 14f - 4f - rows * 4f) / rows).coerceIn(14f, 28f).dp
    }.value
    val labelWidth = 6f + dotSize
    // The label column and 24 dp of margin come off the width. For a 300 dp widget with 28 dp
    // dots: 300 - 24 - 34 = 242.
    val availableWidth = remember(width) { width - 24.dp - labelWidth.dp }.value
    val columns = remember(availableWidth, dotSize) {
        val step = dotSize + 4f
        var count = (availableWidth / step).toInt()
        // With 242 dp and a 32 dp step, count starts at 7. 242 - (7 * 4 + 7 * 28) = 18 is below
        // 32, so count drops to 6. The result never falls below 3 columns, even on narrow widgets.
        if (availableWidth - (count * 4f + dotSize * count) < step) count--
        maxOf(count, 3)
    }
    val step = dotSize + 4f
    val contentWidth = columns * step + labelWidth
    val contentHeight = rows * step + 18f
    // Remembered without a key, so today is fixed for as long as this composition lives and does
    // not roll over by itself at midnight.
    val today = remember {
        Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date
    }
    // The last `columns` days, oldest first and ending today.
    val days = remember(columns, today) {
        (0 until columns).map { today.minus(DatePeriod(days = columns - 1 - it)) }
    }
    // Every habit.color must be a key in the chosen TailwindColors map, because a missing key
    // throws at the !!. The map used depends on the resolved dark or light theme.
    val habitDisplayData = remember(habits, completions, intervals, isDarkTheme) {
        habits.map { habit ->
            val habitColor = if (isDarkTheme) {
                TailwindColors.mappingDarkMode400[habit.color]!!
            } else {
                TailwindColors.mappingLightMode500[habit.color]!!
            }
            // Each HabitDisplayData holds only that habit's completions and intervals, matched by
            // habit id, so cells never see another habit's entries.
            HabitDisplayData(
                habit,
                completions.filter { it.habitId == habit.id },
                intervals.filter { it.habitId == habit.id },
                habitColor
            )
        }
    }
    GlanceTheme {
        CompactHabitListLayout(
            widgetBgColor = backgroundColor,
            context = context,
            data = data,
            habits = habits,
            widgetFgColor = textColor,
            contentWidth = contentWidth,
            contentHeight = contentHeight,
            labelWidth = labelWidth,
            dotSize = dotSize,
            lastNDaysEnding = days,
            today = today,
            habitDisplayData = habitDisplayData,
        )
    }
}

/**
 * Entry point of the compact list widget. It reads this widget's picked habit ids and decodes
 * core_data from HomeWidgetGlanceState. It then shows a loading view, the legacy content, the
 * paywall or the grid.
 */
@Composable
fun CompactHabitListGlanceContent(context: Context, glanceId: GlanceId) {
    val appWidgetId = GlanceAppWidgetManager(context).getAppWidgetId(glanceId)
    val selectedHabitIds = loadWidgetHabitIdsPref(context, appWidgetId)
    CoreWidgetDataRepo.currentData.collectAsState()
    val state = currentState<HomeWidgetGlanceState>()
    // When core_data is absent, the literal "default" is decoded instead. A null result from
    // decodeCoreData takes the fallback branch below.
    val data = CoreWidgetDataRepo.decodeCoreData(state.preferences.getString("core_data", "default"))
    if (data == null) {
        val sharedPreferences = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE)
        // If the legacy "data" preference still holds its "default" fallback, nothing has been
        // written yet, so a loading view is shown. Otherwise the older content renders.
        if (sharedPreferences.getString("data", "default") == "default") {
            LoadingIndicator(context)
        } else {
            BackwardsCompatibility(context)
        }
    } else {
        val habits = data.habits
        val sortedHabits = remember(habits) {
            // Archived habits are dropped, and the rest are ordered by orderIndex before any
            // widget-specific ordering.
            habits.filter { !it.archived }.sortedBy { it.orderIndex }
        }
        val height = LocalSize.current.height
        val maxRows = remember(height) {
            // Each habit row is taken to need 32 dp after 42 dp of fixed space. A 200 dp height
            // gives floor(158 / 32) = 4 rows. A 60 dp height gives 0, which is raised to 1 row.
            maxOf(floor((height.value - 24f - 14f - 4f) / 32f).toInt(), 1)
        }
        // Habits picked for this widget come first, in the picked order, followed by all others.
        val orderedHabits = remember(sortedHabits, selectedHabitIds) {
            if (selectedHabitIds.isEmpty()) {
                sortedHabits
            } else {
                // Picked ids that no longer match an unarchived habit are skipped, so deleted or
                // archived habits never appear.
                val selectedHabits = selectedHabitIds.mapNotNull { habitId ->
                    sortedHabits.firstOrNull { it.id == habitId }
                }
                val selectedIds = selectedHabits.map { it.id }.toSet()
                selectedHabits + sortedHabits.filter { it.id !in selectedIds }
            }
        }
        // Only the first maxRows habits are shown, so picked habits fill the rows before any
        // unpicked ones.
        val visibleHabits = remember(orderedHabits, maxRows) { orderedHabits.take(maxRows) }
        // Without pro, the paywall with its translated text replaces the grid entirely.
        if (data.isPro) {
            CompactHabitListContent(visibleHabits, data, context)
        } else {
            Paywall(context, data.paywallTranslation)
        }
    }
}

/**
 * Padding is captured once, when this function is called. Each inset dispatch adds the current bar
 * insets to that base, so repeated dispatches replace the extra padding instead of stacking it.
 */
fun applySystemBarInsets(view: android.view.View) {
    val initialPadding = arrayOf(
        view.paddingLeft,
        view.paddingTop,
        view.paddingRight,
        view.paddingBottom,
    )

    // Keeps the view's own padding and adds the system bar insets on top of it.
    ViewCompat.setOnApplyWindowInsetsListener(view) { targetView, insets ->
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        targetView.setPadding(
            initialPadding[0] + systemBars.left,
            initialPadding[1] + systemBars.top,
            initialPadding[2] + systemBars.right,
            initialPadding[3] + systemBars.bottom,
        )
        // The insets are returned unchanged, so they are not consumed and still reach child views.
        insets
    }
}

/**
 * One tile of the consistency graph. Its colour follows the same rules as calculateDisplayColor,
 * but the day's completion and the first completion come from the caller. It also passes a free or
 * filled day mark to SharedComposableTile.
 */
@Composable
fun ConsistencyGraphTile(
    cellSize: Float,
    frequencyIntervals: List<PowerSyncHabitFrequencyInterval>,
    date: LocalDate,
    containerColor: Color,
    completion: PowerSyncCompletion?,
    firstCompletion: PowerSyncCompletion?,
    eras: QuitEras?,
    dayMark: String?,
    textColor: Color,
) {
    // Recomputed only when one of the listed keys changes. Today's date is read inside, so moving
    // past midnight alone does not refresh a cached colour.
    val displayColor = remember(date, completion, firstCompletion, frequencyIntervals, containerColor, eras) {
        val currentDate = Clock.System.now()
            .toLocalDateTime(TimeZone.currentSystemDefault())
            .date
        if (eras != null && eras.isQuitDay(date)) {
            val requiredCount = getMultipleCompletionsPerDayIntervalAmount(
                date,
                frequencyIntervals,
                completion
            ) ?: 1
            // When slips count toward a goal, the target is the interval's required count, at
            // least 1. Otherwise one completion already reaches the target.
            val targetCount =
                if (eras.slipsAtGoal(date)) maxOf(requiredCount, 1) else 1
            val count = completion?.amountOfCompletions ?: 0
            when {
                // The order of the cases matters. Future quit days are faint first. Reaching the
                // target dims the tile to 20%. A partial count is shaded by what is left: target 3
                // and count 1 give getShadeByInput(color, 2, 3), a ratio of 0.67 and alpha 0.8.
                // Zero completions keep the full colour.
                date > currentDate -> containerColor.copy(alpha = 0.1f)
                count >= targetCount -> containerColor.copy(alpha = 0.2f)
                count > 0 && eras.slipsAtGoal(date) ->
                    getShadeByInput(containerColor, targetCount - count, targetCount)
                else -> containerColor
            }
        } else {
            val requiredNumberOfCompletionsPerDay = getMultipleCompletionsPerDayIntervalAmount(
                date,
                frequencyIntervals,
                completion
            )
            when {
                // Future days, habits with no completion at all, and days before the first
                // completion are drawn at 10% alpha.
                date > currentDate || firstCompletion == null ||
                    date < firstCompletion.dateWithOriginalTimezone() ->
                    containerColor.copy(alpha = 0.1f)
                // This branch covers days that need more than one completion, and days with no
                // positive completion. Required 4 with amount 2 gives a ratio of 0.5 and alpha
                // 0.7. Amount 5 against 3 returns the full colour from getShadeByInput. No
                // completions gives 20% alpha.
                requiredNumberOfCompletionsPerDay != null && requiredNumberOfCompletionsPerDay != 1 ||
                    completion == null || completion.amountOfCompletions < 1 ->
                    if (requiredNumberOfCompletionsPerDay != null && completion != null && completion.amountOfCompletions > 0) {
                        getShadeByInput(
                            containerColor,
                            completion.amountOfCompletions,
                            requiredNumberOfCompletionsPerDay
                        )
                    } else {
                        containerColor.copy(alpha = 0.2f)
                    }
                else -> containerColor
            }
        }
    }

    // Without eras a day is never a quit day, so any mark can apply.
    val quitDay = eras?.isQuitDay(date) ?: false

    val mark = widgetTileMark(
        dayMark = dayMark,
        completion = completion,
        quitDay = quitDay,
    )

    // Each tile occupies cellSize + 2 dp, and the 2 dp bottom padding spaces the rows apart.
    Box(
        modifier = GlanceModifier
            .size((cellSize + 2f).dp)
            .padding(bottom = 2.dp),
        content = {
            SharedComposableTile(
                size = cellSize,
                mark = mark,
                dayColor = containerColor,
                quitDayWithCompletions = displayColor,
                textColor = textColor,
            )
        }
    )
}


/**
 * Wraps SharedComposablePaywall in GlanceTheme with the translated paywall text.
 */
@Composable
fun Paywall(
    context: Context,
    paywallTranslation: String
) {
    GlanceTheme {
        SharedComposablePaywall(context, paywallTranslation)
    }
}



/**
 * On Android 12 (API 31) and later, without the paywall, builds a live grid of the last
 * weeksToShow weeks. Otherwise it shows a pre-rendered PNG named after the theme mode. For a 300 x
 * 200 dp widget: tileSize 286, tileHeight 155 and cellSize floor(141 / 7) = 20. weeksToShow starts
 * at 13, and since 286 - (260 + 26) = 0 is below 22, it becomes 12.
 */
@Composable
fun ConsistencyGraph(
    completions: List<PowerSyncCompletion>,
    frequency_intervals: List<PowerSyncHabitFrequencyInterval>,
    dayColor: Color,
    showTuesday: Boolean,
    showWednesday: Boolean,
    showThursday: Boolean,
    showFriday: Boolean,
    showSaturday: Boolean,
    showSunday: Boolean,
    context: Context,
    widgetThemeMode: String,
    isPaywall: Boolean,
    eras: QuitEras?,
    dayMarks: Map<String, String>,
    textColor: Color,
) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !isPaywall) {
        val size = LocalSize.current
        val tileSize = remember(size.width) { Dp(size.width.value - 14f) }
        val tileHeight = remember(size.height) { Dp(size.height.value - 14f - 25f - 6f) }
        val cellSize = remember(tileHeight) { Dp(floor((tileHeight.value - 14f) / 7f)) }
        // Cells under 3 dp are too small to draw, so an empty box is shown instead.
        if (cellSize.value < 3) {
            Box {}
        } else {
            val weeksToShow = remember(tileSize, cellSize) {
                var c = (tileSize.value / (cellSize.value + 2f)).toInt()
                if (tileSize.value - (c * cellSize.value + c * 2f) < cellSize.value + 2f) c--
                c
            }
            val allDatesGroupedByWeek = remember(
                weeksToShow,
                showSunday,
                showTuesday,
                showWednesday,
                showThursday,
                showFriday,
                showSaturday,
            ) {
                val currentDate = Clock.System.now()
                    .toLocalDateTime(TimeZone.currentSystemDefault())
                    .date
                // ISO number of the first day of a week; Monday unless another day is set.
                val weekStartIsoDay = when {
                    // The flags are checked in this order, so Sunday wins if several are set, then
                    // Tuesday, and so on. The showMonday case is simply the Monday default.
                    showSunday -> 7
                    showTuesday -> 2
                    showWednesday -> 3
                    showThursday -> 4
                    showFriday -> 5
                    showSaturday -> 6
                    else -> 1
                }
                // DayOfWeek runs Monday to Sunday, so ordinal + 1 is the ISO number, from 1 for
                // Monday to 7 for Sunday.
                val weekday = currentDate.dayOfWeek.ordinal + 1
                // This is the number of days back to the week's first day. With today on Wednesday
                // (3) and a Sunday start (7): 7 - (7 - 3) = 3.
                val offset = if (weekday >= weekStartIsoDay) {
                    weekday - weekStartIsoDay
                } else {
                    7 - (weekStartIsoDay - weekday)
                }
                // The walk starts on the first day of the oldest week. For 12 weeks and an offset
                // of 3 that is 11 * 7 + 3 = 80 days back. The last week runs past today to the end
                // of the week, and those future days are dimmed.
                var date = currentDate.minus(
                    DatePeriod(days = (weeksToShow - 1) * 7 + offset)
                )
                val weeks = mutableListOf<List<LocalDate>>()
                repeat(weeksToShow) {
                    weeks.add((0..6).map { day -> date.plus(DatePeriod(days = day)) })
                    date = date.plus(DatePeriod(days = 7))
                }
                weeks
            }
            // A LinkedHashMap keeps the first-seen order of habit and day keys. A later entry
            // replaces an earlier one only when completionPrecedence ranks it strictly higher.
            val allCompletions = remember(completions) {
                // Keep only the preferred completion per habit and day.
                val newestPerHabitAndDay = LinkedHashMap<Pair<String, LocalDate>, PowerSyncCompletion>()
                for (completion in completions) {
                    val key = completion.habitId to completion.dateWithOriginalTimezone()
                    val existing = newestPerHabitAndDay[key]
                    if (existing == null || completionPrecedence.compare(completion, existing) > 0) {
                        newestPerHabitAndDay[key] = completion
                    }
                }
                newestPerHabitAndDay.values.toList().groupBy { it.dateWithOriginalTimezone() }
            }
            // This is the earliest completion date across the list. When it is null, every tile
            // takes the faint 10% colour.
            val firstCompletion = remember(completions) {
                completions.minByOrNull { it.dateWithOriginalTimezone() }
            }
            LazyVerticalGrid(gridCells = GridCells.Adaptive((cellSize.value + 2f).dp)) {
                // The grid fills row by row, so each row holds one weekday across all weeks.
                val datesByRow = (0 until 7).flatMap { dayIndex ->
                    allDatesGroupedByWeek.map { week -> week[dayIndex] }
                }
                // Each tile takes the first completion grouped under its date. Day marks are
                // looked up with the same unpadded key that widgetDayKey builds.
                items(datesByRow) { date ->
                    ConsistencyGraphTile(
                        cellSize = cellSize.value,
                        frequencyIntervals = frequency_intervals,
                        date = date,
                        containerColor = dayColor,
                        completion = allCompletions[date]?.firstOrNull(),
                        firstCompletion = firstCompletion,
                        eras = eras,
                        dayMark = dayMarks[widgetDayKey(date)],
                        textColor = textColor,
                    )
                }
            }
        }
    } else {
        // Same height math as above, used only to skip the image when cells would be under 3 dp.
        val widgetHeight = LocalSize.current.height
        val tileHeight = remember(widgetHeight) { Dp(widgetHeight.value - 14f - 25f - 6f) }
        val cellSize = remember(tileHeight) { Dp(floor((tileHeight.value - 14f) / 7f)) }

        if (cellSize.value < 3) {
            Box {}
        } else {
            // The image is read from app_flutter inside the app's data directory, as
            // <widgetThemeMode>.png. A missing file shows the loading view.
            val flutterDir = context.applicationInfo.dataDir + "/app_flutter"
            if (!File("$flutterDir/$widgetThemeMode.png").exists()) {
                LoadingIndicator(context)
            } else {
                // inSampleSize 2 decodes at half width and half height. RGB_565 stores 2 bytes per
                // pixel with no alpha, which keeps the bitmap small.
                val options = BitmapFactory.Options().apply {
                    inSampleSize = 2
                    inPreferredConfig = Bitmap.Config.RGB_565
                }
                // An empty or corrupt file decodes to null and shows the loading view too.
                val bitmap = BitmapFactory.decodeFile("$flutterDir/$widgetThemeMode.png", options)
                if (bitmap == null) {
                    LoadingIndicator(context)
                } else {
                    Image(
                        BitmapImageProvider(bitmap),
                        ""
                    )
                }
            }
        }
    }
}



/**
 * The 25 dp button for today. It works out quit state, progress and colour, and picks whether a
 * tap opens number input in the app or runs HandleCompletionAction.
 */
@Composable
fun CompletionIndicator(
    habit: PowerSyncHabit,
    habitCompletions: List<PowerSyncCompletion>,
    habitFrequencyIntervals: List<PowerSyncHabitFrequencyInterval>,
    widgetThemeColor: Color,
    context: Context
) {
    val habitId = habit.id
    val instant: Instant = Clock.System.now()
    val today: LocalDateTime = instant.toLocalDateTime(TimeZone.currentSystemDefault())
    // Quit eras are built for inverse habits, and for any habit with non-empty inverseSpanBounds.
    val widgetQuit = if (habit.isInverse || habit.inverseSpanBounds.isNullOrEmpty().not()) {
        QuitEras(habit, habitCompletions)
    } else {
        null
    }
    val isQuit = widgetQuit?.isQuitDay(today.date) == true
    val displayColor =
        calculateDisplayColor(today.date, habitCompletions, habitFrequencyIntervals, widgetThemeColor, widgetQuit)
    val status = getCompletionStatusOfDay(
        completions = habitCompletions,
        frequencyIntervals = habitFrequencyIntervals,
        date = today.date
    )
    val amountOfCompletions = status.amountOfCompletions
    val completionsGoal = status.completionsGoal
    // When slips count toward the goal, the limit is the day's goal, at least 1. Goal 3 gives
    // limit 3, so the day stays completed while the amount is 0 to 2.
    val slipLimit = if (widgetQuit != null && widgetQuit.slipsAtGoal) maxOf(completionsGoal, 1) else 1
    // On a quit day, completed means staying under the slip limit. On other days, the status caps
    // the amount at the goal, so equality means the goal is reached.
    val isCompleted = if (isQuit) amountOfCompletions < slipLimit else amountOfCompletions == completionsGoal
    val isManualInterval = intervalForDay(
        today.date,
        habitFrequencyIntervals,
        newestForDay(habitCompletions, today.date)
    )?.unitType == "manual"
    val isSlipped = isQuit && amountOfCompletions >= slipLimit

    // A completed day fills with the habit colour. A partly done multi-completion day uses the
    // computed shade. Everything else gets 20% alpha.
    val progressContainerColor = when {
        isCompleted -> widgetThemeColor
        !isQuit && completionsGoal > 1 -> displayColor
        else -> widgetThemeColor.copy(alpha = 0.2f)
    }

    // A number input opens the app. Everything else is handled by HandleCompletionAction
    // with only the habit id, without a date.
    val action = if (
        shouldOpenNumberInput(
            status.completionsGoal,
            habit.kind,
            habit.loggingMode,
            isManualInterval,
            isCompleted,
            isQuit
        )
    ) {
        val intent = Intent(context, MainActivity::class.java)
        intent.data = Uri.parse("habitKit://openManualInput?habitId=${habitId}&homeWidget&isPro=true")
        intent.action = "es.antonborri.home_widget.action.LAUNCH"
        actionStartActivity(intent)
    } else {
        actionRunCallback<HandleCompletionAction>(
            actionParametersOf(
                ActionParameters.Key<String>("HandleCompletionActionHabitIdKey") to habitId
            )
        )
    }

    // The whole 25 dp square is the click target for the chosen action.
    Box(
        modifier = GlanceModifier
            .size(25.dp)
            .background(progressContainerColor)
            .cornerRadius(5.dp)
            .clickable(action),
        content = {
            CompletionIndicatorContent(
                isSlipped,
                status,
                isQuit,
                isCompleted,
                widgetThemeColor,
                context
            )
        }
    )
}

/**
 * Resolves the theme, habit colour and override colours, then passes them to
 * MediumSingleHabitWidgetLayout inside GlanceTheme. In "system" mode both overrides are null.
 */
@Composable
fun MediumSingleHabitWidgetContent(
    habit: PowerSyncHabit,
    completions: List<PowerSyncCompletion>,
    frequencyIntervals: List<PowerSyncHabitFrequencyInterval>,
    context: Context,
    showMonday: Boolean,
    showTuesday: Boolean,
    showWednesday: Boolean,
    showThursday: Boolean,
    showFriday: Boolean,
    showSaturday: Boolean,
    showSunday: Boolean,
    isPaywall: Boolean,
    widgetThemeMode: String,
    dayMarks: Map<String, String>,
) {
    val isDarkTheme = resolveIsDarkTheme(context, widgetThemeMode)
    val isSystemTheme = widgetThemeMode == "system"
    // habit.color must exist in the chosen TailwindColors map, or the !! throws.
    val habitColor =
        (if (isDarkTheme) TailwindColors.mappingDarkMode400 else TailwindColors.mappingLightMode500)[habit.color]!!
    val backgroundColor = if (!isSystemTheme) {
        if (isDarkTheme) Color(0xFF1C1B1F) else Color.White
    } else {
        null
    }
    val textColor = if (!isSystemTheme) {
        if (isDarkTheme) Color(0xFFE6E1E5) else Color(0xFF1C1B1F)
    } else {
        null
    }
    GlanceTheme {
        MediumSingleHabitWidgetLayout(
            backgroundColor = backgroundColor,
            context = context,
            habitColor = habitColor,
            habit = habit,
            completions = completions,
            intervals = frequencyIntervals,
            onBackgroundColor = textColor,
            isDarkTheme = isDarkTheme,
            showTuesday = showTuesday,
            showWednesday = showWednesday,
            showThursday = showThursday,
            showFriday = showFriday,
            showSaturday = showSaturday,
            showSunday = showSunday,
            isPaywall = isPaywall,
            dayMarks = dayMarks,
        )
    }
}

/**
 * Same colour resolution as the medium variant. The overrides are passed to
 * SmallSingleHabitWidgetLayout as bgOverride and onBgOverride.
 */
@Composable
fun SmallSingleHabitWidgetContent(
    habit: PowerSyncHabit,
    completions: List<PowerSyncCompletion>,
    frequencyIntervals: List<PowerSyncHabitFrequencyInterval>,
    context: Context,
    showMonday: Boolean,
    showTuesday: Boolean,
    showWednesday: Boolean,
    showThursday: Boolean,
    showFriday: Boolean,
    showSaturday: Boolean,
    showSunday: Boolean,
    isPaywall: Boolean,
    widgetThemeMode: String,
    dayMarks: Map<String, String>,
) {
    val isDarkTheme = resolveIsDarkTheme(context, widgetThemeMode)
    val isSystemTheme = widgetThemeMode == "system"
    val habitColor =
        (if (isDarkTheme) TailwindColors.mappingDarkMode400 else TailwindColors.mappingLightMode500)[habit.color]!!
    val backgroundColor = if (!isSystemTheme) {
        if (isDarkTheme) Color(0xFF1C1B1F) else Color.White
    } else {
        null
    }
    val textColor = if (!isSystemTheme) {
        if (isDarkTheme) Color(0xFFE6E1E5) else Color(0xFF1C1B1F)
    } else {
        null
    }
    GlanceTheme {
        SmallSingleHabitWidgetLayout(
            bgOverride = backgroundColor,
            context = context,
            habit = habit,
            completions = completions,
            intervals = frequencyIntervals,
            habitColor = habitColor,
            onBgOverride = textColor,
            isDarkTheme = isDarkTheme,
            showTuesday = showTuesday,
            showWednesday = showWednesday,
            showThursday = showThursday,
            showFriday = showFriday,
            showSaturday = showSaturday,
            showSunday = showSunday,
            isPaywall = isPaywall,
            dayMarks = dayMarks,
        )
    }
}

/**
 * Colours a single day for a habit. It takes the day's completion from newestForDay and the first
 * completion from the whole list. Quit days follow the slip rules, other days follow the progress
 * rules, and anything not caught returns the full colour.
 */
fun calculateDisplayColor(
    date: LocalDate,
    completions: List<PowerSyncCompletion>,
    frequencyIntervals: List<PowerSyncHabitFrequencyInterval>,
    color: Color,
    eras: QuitEras?,
): Color {
    val currentDate = Clock.System.now()
        .toLocalDateTime(TimeZone.currentSystemDefault())
        .date
    val completion = newestForDay(completions, date)
    if (eras != null && eras.isQuitDay(date)) {
        val requiredCount = getMultipleCompletionsPerDayIntervalAmount(date, frequencyIntervals, completion) ?: 1
        val targetCount = if (eras.slipsAtGoal(date)) maxOf(requiredCount, 1) else 1
        val count = completion?.amountOfCompletions ?: 0
        // Future quit days are faint, and reaching the target dims to 20%. Target 2 with a count
        // of 1 shades by the remaining 1 of 2, a ratio of 0.5 and alpha 0.7. A count of 0 falls
        // through to the full colour.
        if (date > currentDate) return color.copy(alpha = 0.1f)
        if (count >= targetCount) return color.copy(alpha = 0.2f)
        if (count > 0 && eras.slipsAtGoal(date)) return getShadeByInput(color, targetCount - count, targetCount)
    } else {
        val firstCompletion = completions.minByOrNull { it.dateWithOriginalTimezone() }
        val requiredNumberOfCompletionsPerDay =
            getMultipleCompletionsPerDayIntervalAmount(date, frequencyIntervals, completion)
        // With no completions at all, firstCompletion is null, so every day returns 10% alpha.
        if (date > currentDate || firstCompletion == null || date < firstCompletion.dateWithOriginalTimezone()) {
            return color.copy(alpha = 0.1f)
        }
        if (requiredNumberOfCompletionsPerDay != null && requiredNumberOfCompletionsPerDay != 1 ||
            completion == null || completion.amountOfCompletions < 1
        ) {
            // Required 3 with amount 1 gives a ratio of 0.33 and alpha 0.6. A day with no positive
            // completion returns 20% alpha.
            if (requiredNumberOfCompletionsPerDay != null && completion != null && completion.amountOfCompletions > 0) {
                return getShadeByInput(color, completion.amountOfCompletions, requiredNumberOfCompletionsPerDay)
            }
            return color.copy(alpha = 0.2f)
        }
    }
    return color
}

/**
 * Turns a day into an amount and a goal. With no interval, the goal is 1 and only amounts of 0 or
 * 1 are recognised. Any other amount in that case falls through to (0, 0).
 */
fun getCompletionStatusOfDay(
    completions: List<PowerSyncCompletion>,
    frequencyIntervals: List<PowerSyncHabitFrequencyInterval>,
    date: LocalDate,
): CompletionDateStatus {
    val completion = newestForDay(completions, date)
    val requiredCompletions = intervalForDay(date, frequencyIntervals, completion)?.requiredNumberOfCompletionsPerDay
    if (completion == null && requiredCompletions == null) {
        return CompletionDateStatus(0, 1)
    }
    if (completion != null && requiredCompletions == null && completion.amountOfCompletions == 1) {
        return CompletionDateStatus(1, 1)
    }
    if (completion != null && requiredCompletions == null && completion.amountOfCompletions == 0) {
        return CompletionDateStatus(0, 1)
    }
    if (completion == null && requiredCompletions != null) {
        return CompletionDateStatus(0, requiredCompletions)
    }
    if (completion != null && requiredCompletions != null) {
        // The amount is capped at the goal, so amount 5 with goal 3 gives (3, 3). Callers can then
        // test completion with equality.
        return CompletionDateStatus(minOf(completion.amountOfCompletions, requiredCompletions), requiredCompletions)
    }
    return CompletionDateStatus(0, 0)
}

/** The required completions per day of the interval for [date], if it asks for more than one. */
fun getMultipleCompletionsPerDayIntervalAmount(
    date: LocalDate,
    frequencyIntervals: List<PowerSyncHabitFrequencyInterval>,
    completion: PowerSyncCompletion?,
): Int? {
    // Null stands for no interval, or a requirement of 1 or less. Callers treat null as a single
    // check-off day.
    val interval = intervalForDay(date, frequencyIntervals, completion)
    if (interval != null && interval.requiredNumberOfCompletionsPerDay > 1) {
        return interval.requiredNumberOfCompletionsPerDay
    }
    return null
}

/**
 * The ratio maps to alpha in steps of 0.2: 2 of 3 is 0.67 and gives 0.8, and 0 of 4 gives 0.5. An
 * amount above total, or a total of 0 or less, returns the colour unchanged.
 */
fun getShadeByInput(color: Color, amount: Int, total: Int): Color {
    if (amount <= total && total > 0) {
        val ratio = (amount.toFloat() / total).toDouble()
        return color.copy(
            alpha = when {
                ratio >= 0.8 -> 0.9f
                ratio >= 0.6 -> 0.8f
                ratio >= 0.4 -> 0.7f
                ratio >= 0.2 -> 0.6f
                else -> 0.5f
            }
        )
    }
    return color
}

/** The latest started interval that applies to [date], preferring those matching [completion]. */
fun intervalForDay(
    date: LocalDate,
    frequencyIntervals: List<PowerSyncHabitFrequencyInterval>,
    completion: PowerSyncCompletion?,
): PowerSyncHabitFrequencyInterval? {
    // Candidates must start on or before the date's day. The latest full start time wins.
    // Intervals of the completion's habit are tried first; with no completion they are compared to
    // a null habit id.
    val interval = frequencyIntervals.asSequence()
        .filter { it.startDate.date <= date && it.habitId == completion?.habitId }
        .maxByOrNull { it.startDate }
    // If no interval matches that habit, any interval started by the date is used. If none has
    // started, the result is null.
    if (interval == null) {
        return frequencyIntervals.asSequence()
            .filter { it.startDate.date <= date }
            .maxByOrNull { it.startDate }
    }
    return interval
}

/**
 * The ids are stored comma-joined under a key holding the widget id, and blank parts are dropped.
 * A missing key gives an empty list, which the caller takes as the default habit order.
 */
internal fun loadWidgetHabitIdsPref(context: Context, appWidgetId: Int): List<String> {
    val string = context.getSharedPreferences("com.example.habitkit", Context.MODE_PRIVATE)
        .getString("appwidget_habitIds_$appWidgetId", null)
        ?: return emptyList()
    return string.split(",").filter { !it.isBlank() }
}

internal fun loadWidgetHiddenHabitIdsPref(context: Context, appWidgetId: Int): Set<String> {
    // Stored comma-joined per widget by the list setup, like the ordered ids.
    val string = context.getSharedPreferences("com.example.habitkit", Context.MODE_PRIVATE)
        .getString("appwidget_hiddenHabitIds_$appWidgetId", null)
        ?: return emptySet()
    // Read as a set, so repeated ids collapse, and a missing key gives an empty set.
    return string.split(",").filter { !it.isBlank() }.toSet()
}

/**
 * Every candidate shares the same date, so precedence comes down to amountOfCompletions. Amounts 1
 * and 3 return the entry with 3, and on a tie the first in list order is kept.
 */
fun newestForDay(completions: List<PowerSyncCompletion>, date: LocalDate): PowerSyncCompletion? {
    return completions.asSequence()
        .filter { it.dateWithOriginalTimezone() == date }
        .maxWithOrNull(completionPrecedence)
}

/**
 * Any mode other than "light" or "dark", "system" included, follows the device's current
 * night-mode setting.
 */
fun resolveIsDarkTheme(context: Context, widgetThemeMode: String): Boolean {
    if (widgetThemeMode == "light") return false
    if (widgetThemeMode == "dark") return true
    return (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
        Configuration.UI_MODE_NIGHT_YES
}

fun shouldOpenNumberInput(
    completionsGoal: Int,
    kind: String?,
    loggingMode: String?,
    isManualInterval: Boolean,
    isCompleted: Boolean,
    isQuitDay: Boolean,
): Boolean {
    // Without a kind a goal of one counts as a simple check-off, as does any kind but count and measure.
    val isCheckOff = if (kind == null) completionsGoal <= 1 else kind != "count" && kind != "measure"
    // Binary habits never open number input.
    if (kind == "binary") return false
    // For count and measure habits, manual logging always opens input. With incremental logging, a
    // quit day opens input until completed, and other days open it only once completed.
    if (!isCheckOff) {
        if (loggingMode == "manual") return true
        if (loggingMode == "incremental") {
            return if (isQuitDay) !isCompleted else isCompleted
        }
    }
    // On a quit day this is always false. Otherwise a manual interval opens input. A completed day
    // opens it when the goal is above 1 or the habit is not a check-off: kind null with goal 3 and
    // completed returns true.
    return !isQuitDay && (isManualInterval || isCompleted && (completionsGoal > 1 || !isCheckOff))
}

/**
 * Month and day are not zero-padded. Keys must be built the same way on the side that fills
 * dayMarks, or lookups miss.
 */
fun widgetDayKey(date: LocalDate): String {
    return "${date.year}-${date.monthNumber}-${date.dayOfMonth}"
}

fun widgetTileMark(dayMark: String?, completion: PowerSyncCompletion?, quitDay: Boolean): WidgetTileMark? {
    // Marks apply only to days outside quit periods with no positive amount. Any mark other than
    // "free" or "filled" gives no mark.
    if (!quitDay && (completion?.amountOfCompletions ?: 0) <= 0) {
        if (dayMark == "free") return WidgetTileMark.FREE
        if (dayMark == "filled") return WidgetTileMark.FILLED
    }
    return null
}

@Composable
fun LoadingIndicator(context: Context) {
    GlanceTheme {
        SharedComposableLoading(context)
    }
}

/**
 * Rasterizes a string to a Bitmap and shows it as an image.
 * This provides a centralized solution for custom fonts, which are not natively supported on all OS
 * versions.
 */
@Composable
fun CustomText(
    string: String,
    font: Int,
    fontSize: TextUnit,
    modifier: GlanceModifier = GlanceModifier,
    color: Color,
    letterSpacing: TextUnit = 0.1.sp
) {
    val context = LocalContext.current

    val paint =
        TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            // applyDimension converts sp to pixels with the display metrics, so the user's font
            // scale enlarges the bitmap.
            textSize =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    fontSize.value,
                    context.resources.displayMetrics
                ) // Scale the text size
            this.color = color.toArgb()
            // Left alignment makes x = 0 the start of the string, which matches a bitmap exactly
            // as wide as the measured text plus margin.
            textAlign = Paint.Align.LEFT
            // Letter spacing is in ems and taken from letterSpacing's value, 0.1 by default.
            this.letterSpacing = letterSpacing.value
            typeface = ResourcesCompat.getFont(context, font)
        }

    // `descent` is `positive`, `ascent` is `negative`. So `-ascent + descent` gives the height

    val baseLineOffsetAmongLines = -paint.ascent()
    val margin = 5
    // The width is the measured text plus 5 px, and the height is ascent plus descent plus 15 px.
    // With ascent -30 and descent 8, the height is 53 and the baseline sits at 40, so the glyphs
    // span 10 to 48. An empty string still gets a 5 px width.
    val outImage =
        Bitmap.createBitmap(
            (paint.measureText(string) + margin).toInt(),
            (baseLineOffsetAmongLines + paint.descent() + margin * 3).toInt(),
            Bitmap.Config.ARGB_8888
        )
    val canvas = Canvas(outImage)
    // Drawing at baseline + 10 leaves 10 px above the text and 5 px below it inside the bitmap.
    canvas.drawText(string, 0F, baseLineOffsetAmongLines + margin * 2, paint)

    // A null content description marks the image as decorative.
    Image(
        BitmapImageProvider(outImage),
        null,
        modifier
    )
}

/** Resolves a habit icon name to its Font Awesome glyph and font and renders it via [CustomText].
 *  Brand icons use the brands font, all other names the pro solid or regular font. */
@Composable
fun FaIcon(
    name: String,
    fontSize: TextUnit,
    isBold: Boolean,
    color: Color,
) {
    val mapping = HabitIcon.mapping
    val font = when {
        // The brand names are checked first, so they use the brands font even when isBold is set.
        name in listOf("twitter", "youtube", "facebook", "instagram", "tiktok", "whatsapp", "snapchat", "linkedin", "bluesky") -> R.font.font_awesome_7_brands_regular_400
        isBold -> R.font.font_awesome_7_pro_solid_900
        else -> R.font.font_awesome_7_pro_regular_400
    }
    // The mapped string is the glyph text drawn by CustomText. A name missing from
    // HabitIcon.mapping throws at the !!.
    CustomText(mapping[name]!!, font, fontSize, color = color)
}
