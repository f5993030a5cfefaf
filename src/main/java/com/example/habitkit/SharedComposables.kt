/*
 * Draws the parts of the habit Glance widgets: fixed theme colours, a consistency graph of daily
 * tiles, the refresh, paywall and loading screens, and the tiles and cells that carry a day's
 * mark. ConsistencyGraph reads the widget size from LocalSize and takes one of two paths. On
 * Android 12 and later, for a resizable widget, it derives a square tile size from the height and
 * a column count from the width, then builds weeks and a per-day completion lookup through
 * CompletionHandling. Each day is then drawn by ConsistencyGraphTile. Otherwise it shows a PNG
 * that the app has saved for the habit. The status screens share one clickable, full-size, rounded
 * box that opens MainActivity with a deep link, and only the paywall sends isPro=false.
 */
package com.example.habitkit

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalSize
import androidx.glance.action.Action
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.appwidget.cornerRadius
import androidx.glance.appwidget.lazy.GridCells
import androidx.glance.appwidget.lazy.LazyVerticalGrid
import androidx.glance.appwidget.lazy.items
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.height
import androidx.glance.layout.Spacer
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import com.aldevia.habitkit.MainActivity
import java.io.File
import kotlin.math.floor
import kotlinx.datetime.LocalDate

// Fixed widget colors for dark and light theme
fun resolveWidgetBackgroundColor(isDark: Boolean): Color =
    if (isDark) Color(0xFF1C1B1F) else Color.White

/**
 * The colours swap roles between themes, so the light-theme foreground is the same value as the
 * dark-theme background.
 */
fun resolveWidgetOnBackgroundColor(isDark: Boolean): Color =
    Color(if (isDark) 0xFFE6E1E5 else 0xFF1C1B1F)


/**
 * Draws the habit's history as a grid of tiles with one row per day of the week, or falls back to
 * a saved image. Tiles smaller than 3dp draw nothing.
 */
@Composable
fun ConsistencyGraph(
    completions: List<PowerSyncCompletion>,
    intervals: List<PowerSyncHabitFrequencyInterval>,
    habitColor: Color,
    showTuesday: Boolean,
    showWednesday: Boolean,
    showThursday: Boolean,
    showFriday: Boolean,
    showSaturday: Boolean,
    showSunday: Boolean,
    context: Context,
    habitId: String,
    fixedSize: Boolean,
    quitEras: QuitEras? = null
) {
    // A live, measured grid is built only on API 31 or later and when the widget is not
    // fixed-size. Every other case uses the saved bitmap.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !fixedSize) {
        // Calculate tile parameters based on available space
        val tileSpacing = 2.dp
        // LocalSize gives the size Glance currently lays the widget out at, so the remembered
        // values below recompute whenever the widget is resized.
        val availableWidth = LocalSize.current.width
        val availableHeight = LocalSize.current.height

        // Calculate the available content width (accounting for padding)
        val contentWidth = remember(availableWidth) { availableWidth - (WidgetConstants.WIDGET_PADDING * 2) }
        // The graph gets only the height left after padding on both sides, the header and the gap
        // between the header and the graph.
        val contentHeight = remember(availableHeight) {
            availableHeight - (WidgetConstants.WIDGET_PADDING * 2) - WidgetConstants.HEADER_SIZE - WidgetConstants.MIDDLE_SPACING
        }

        // Calculate the tile size from the available height
        val cellSize = remember(contentHeight, tileSpacing) {
            val tileDimension = 7 // one row per day of the week
            // Seven tiles each take one spacing, so the height is split into seven equal slots and
            // floored to whole dp. Example: 77dp of content gives (77 - 14) / 7 = 9dp tiles.
            floor((contentHeight.value - tileSpacing.value * tileDimension.toFloat()) / tileDimension.toFloat()).dp
        }

        // If the calculated cell size is too small, show an empty state instead
        val isVerySmall = cellSize < 3.dp
        if (isVerySmall) {
            Box {}
        } else {
            val columns = remember(contentWidth, cellSize, tileSpacing) {
                // Calculate how many columns of tile plus spacing fit in the available width
                val columnWidth = cellSize + tileSpacing
                // Each column is one tile plus its spacing, and toInt truncates the fraction.
                // Example: 150dp width and 9dp tiles give 150 / 11 = 13 columns, with 7dp left
                // over.
                var calculatedColumns =
                    (contentWidth / columnWidth).toInt()

                // Drop one column when the columns are wider than the content
                val columnCount = calculatedColumns.toFloat()
                val remainingWidth = contentWidth - (cellSize * columnCount + columnCount * tileSpacing)
                // In the same example, 150 - (120 + 20) = 10dp is left over, so all 10 columns
                // are used.
                if (remainingWidth < 0.dp) {
                    calculatedColumns -= 1
                }

                calculatedColumns
            }

            // The weeks depend on the column count and on which weekdays are shown, so they are
            // rebuilt only when one of these changes.
            val weeks = remember(
                columns,
                showSunday,
                showTuesday,
                showWednesday,
                showThursday,
                showFriday,
                showSaturday
            ) {
                CompletionHandling.getWeeksArray(
                    columns,
                    showSunday,
                    showTuesday,
                    showWednesday,
                    showThursday,
                    showFriday,
                    showSaturday
                )
            }

            // Memoize expensive operations to avoid recalculation on every recomposition
            val completionsDictionary = remember(completions) {
                // The lookup is keyed by date, because each tile below fetches its completions
                // with its LocalDate.
                CompletionHandling.buildCompletionsDictionary(completions)
            }

            // Calculate the earliest completion once to avoid repeated calculation
            val earliestCompletion = remember(completions) {
                // This is null when there are no completions. The same value goes to every tile
                // for the colour calculation.
                completions.minByOrNull { it.dateWithOriginalTimezone() }
            }

            // Adaptive cells sized to one tile plus spacing match the width used to count the
            // columns above.
            LazyVerticalGrid(
                gridCells = GridCells.Adaptive(cellSize + tileSpacing)
            ) {
                // Each week becomes one vertical column of day tiles. The end padding leaves the
                // horizontal gap between columns.
                items(weeks) { week ->
                    Column(
                        modifier = GlanceModifier.padding(end = tileSpacing),
                        verticalAlignment = Alignment.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        week.forEach { day ->
                            val dayCompletion = completionsDictionary[day]?.firstOrNull()

                            ConsistencyGraphTile(
                                tileSize = cellSize,
                                tileSpacing = tileSpacing,
                                intervals = intervals,
                                day = day,
                                habitColor = habitColor,
                                completions = dayCompletion,
                                earliestCompletion = earliestCompletion,
                                eras = quitEras
                            )
                        }
                    }
                }
            }
        }
    } else {
        // Older Android versions and fixed-size widgets show the graph image saved by the app
        val tileSpacing = 2.dp
        val availableWidth = LocalSize.current.width
        val availableHeight = LocalSize.current.height

        // The tile size is computed here the same way as in the live branch, only to decide
        // whether anything is shown at all.
        val contentHeight = remember(availableHeight) {
            availableHeight - (2 * WidgetConstants.WIDGET_PADDING) - WidgetConstants.HEADER_SIZE - WidgetConstants.MIDDLE_SPACING
        }

        // Calculate the tile size from the available height
        val cellSize = remember(contentHeight, tileSpacing) {
            val tileDimension = 7 // one row per day of the week
            floor((contentHeight.value - tileSpacing.value * tileDimension.toFloat()) / tileDimension.toFloat()).dp
        }

        // If the calculated cell size is too small, show an empty state instead
        val isVerySmall = cellSize < 3.dp
        if (isVerySmall) {
            Box {}
        } else {
            // The image is read from the app's data directory, one PNG per habit id, and nothing
            // is drawn on top of it.
            val iconPath = "${context.applicationInfo.dataDir}/app_flutter"
            val imageFile = File("${iconPath}/$habitId.png")

            // LoadingIndicator is shown until the app has written the file.
            if (!imageFile.exists()) {
                LoadingIndicator(context)
            } else {
                // Load and decode the bitmap with size optimization
                val options = BitmapFactory.Options().apply {
                    // Decode at half resolution to save memory
                    inSampleSize = 2
                    // Use RGB_565 for a smaller memory footprint (no alpha channel)
                    inPreferredConfig = Bitmap.Config.RGB_565
                }
                val bitmap = BitmapFactory.decodeFile("${iconPath}/$habitId.png", options)

                // An empty or corrupt image decodes to null and shows the LoadingIndicator too.
                if (bitmap == null) {
                    LoadingIndicator(context)
                } else {
                    // The empty contentDescription gives the image no spoken label.
                    Image(
                        provider = ImageProvider(bitmap),
                        contentDescription = ""
                    )
                }
            }
        }
    }
}

/**
 * Draws one day as a square tile whose colour CompletionHandling derives from the day, the
 * frequency intervals, the completion, the earliest completion and the eras.
 */
@Composable
fun ConsistencyGraphTile(
    tileSize: Dp,
    tileSpacing: Dp,
    intervals: List<PowerSyncHabitFrequencyInterval>,
    day: LocalDate,
    habitColor: Color,
    completions: PowerSyncCompletion?,
    earliestCompletion: PowerSyncCompletion?,
    eras: QuitEras? = null
) {
    // Memoize the expensive color calculation to avoid redundant recalculations
    val tileColor = remember(day, completions, earliestCompletion, intervals, habitColor, eras) {
        // Every input of the colour is a remember key, so a change in any of them recomputes the
        // colour.
        CompletionHandling.optimizedCalculateDisplayColor(
            day,
            intervals,
            habitColor,
            completions,
            earliestCompletion,
            eras
        )
    }

    // The outer box reserves tileSize + spacing and pads its bottom by the spacing. The coloured
    // square therefore sits at the top with a gap beneath it, which separates the rows.
    Box(
        modifier = GlanceModifier.size(tileSize + tileSpacing).padding(bottom = tileSpacing),
    ) {
        Box(
            modifier = GlanceModifier.size(tileSize)
                .background(tileColor)
                .cornerRadius(1.5.dp),
        ) {}

    }
}

/**
 * Prompt screen asking the user to open the app to refresh the widget. A tap anywhere on it
 * launches the app.
 */
@Composable
fun SharedComposableContent(context: Context) {

    GlanceTheme {

        // The whole surface is the tap target. The intent carries the deep-link data and the
        // launch action that MainActivity receives.
        Box(
            modifier = GlanceModifier
                .fillMaxSize()
                .background(GlanceTheme.colors.background)
                .cornerRadius(10.dp)
                .clickable(
                    onClick = actionStartActivity(
                        Intent(context, MainActivity::class.java).apply {
                            data = Uri.parse("habitKit://?isPro=true")
                            action = "es.antonborri.home_widget.action.LAUNCH"
                        }
                    )
                )
        ) {
            Column(
                modifier = GlanceModifier.fillMaxSize(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The icon badge is a HEADER_SIZE square in purple at 20% alpha. The !! throws if
                // the colour map has no "purple" entry.
                Box(
                    modifier = GlanceModifier
                        .size(WidgetConstants.HEADER_SIZE)
                        .background(TailwindColors.mappingLightMode500["purple"]!!.copy(alpha = 0.2f))
                        .cornerRadius(5.dp)
                ) {
                    Column(
                        modifier = GlanceModifier.fillMaxSize(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // FaIcon takes a concrete colour, so the theme's onBackground is resolved
                        // through the context first.
                        FaIcon(
                            "custom_refresh",
                            12.sp,
                            false,
                            GlanceTheme.colors.onBackground.getColor(context)
                        )
                    }
                }

                Spacer(modifier = GlanceModifier.height(5.dp))

                // maxLines = 1 keeps the message on one line in small widgets.
                Text(
                    style = TextStyle(
                        color = GlanceTheme.colors.onBackground,
                        fontSize = 9.sp,
                    ),
                    maxLines = 1,
                    text = "Open app to refresh widget",
                )
            }
        }
    }
}

/**
 * Paywall screen with the same badge-and-text layout, but with a lock icon and caller-supplied
 * text. Unlike the refresh screen, it pads its content by WIDGET_PADDING.
 */
@Composable
fun SharedComposablePaywall(context: Context, paywallTranslation: String) {
    GlanceTheme() {
        Box(
            modifier = GlanceModifier
                .fillMaxSize()
                .background(GlanceTheme.colors.background)
                .padding(WidgetConstants.WIDGET_PADDING)
                .cornerRadius(10.dp)
                .clickable(
                    onClick = actionStartActivity(
                        Intent(context, MainActivity::class.java).apply {
                            // This is the only screen whose link carries isPro=false.
                            data = Uri.parse("habitKit://?isPro=false")
                            action = "es.antonborri.home_widget.action.LAUNCH"
                        }
                    )
                )
        ) {
            Column(
                modifier = GlanceModifier.fillMaxSize(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(
                    modifier = GlanceModifier
                        .size(WidgetConstants.HEADER_SIZE)
                        .background(TailwindColors.mappingLightMode500["purple"]!!.copy(alpha = 0.2f))
                        .cornerRadius(5.dp)
                ) {
                    Column(
                        modifier = GlanceModifier.fillMaxSize(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        FaIcon(
                            "lock",
                            12.sp,
                            false,
                            GlanceTheme.colors.onBackground.getColor(context)
                        )
                    }
                }

                Spacer(modifier = GlanceModifier.height(5.dp))

                Text(
                    style = TextStyle(
                        color = GlanceTheme.colors.onBackground,
                        fontSize = 9.sp,
                    ),
                    maxLines = 1,
                    text = paywallTranslation,
                )
            }
        }
    }
}


/**
 * Blank placeholder that fills the widget with the theme background. A tap still opens the app
 * with isPro=true.
 */
@Composable
fun SharedComposableLoading(context: Context) {
    GlanceTheme() {
        Box(
            modifier = GlanceModifier
                .fillMaxSize()
                .background(GlanceTheme.colors.background)
                .padding(WidgetConstants.WIDGET_PADDING)
                .cornerRadius(10.dp)
                .clickable(
                    onClick = actionStartActivity(
                        Intent(context, MainActivity::class.java).apply {
                            data = Uri.parse("habitKit://?isPro=true")
                            action = "es.antonborri.home_widget.action.LAUNCH"
                        }
                    )
                )
        ) {
        }
    }
}

/** A consistency-graph day: its colour, and the day's mark drawn over it. */
@Composable
fun SharedComposableTile(
    size: Float,
    mark: WidgetTileMark?,
    dayColor: Color,
    quitDayWithCompletions: Color,
    textColor: Color,
) {
    // Marks take the same colours as in the compact cells: free ones the text colour at 16%,
    // filled ones the day colour at 90%; a free mark leaves the tile without a background.
    val markColor = if (mark == WidgetTileMark.FREE) textColor.copy(alpha = 0.16f) else dayColor.copy(alpha = 0.9f)
    // The tile is a square of the given size, and the mark is centred inside it.
    Box(
        modifier = GlanceModifier
            .size(size.dp)
            .background(if (mark == WidgetTileMark.FREE) Color.Transparent else quitDayWithCompletions)
            .cornerRadius(1.5.dp),
        contentAlignment = Alignment.Center,
    ) {
        // A null mark is passed on unchanged, and CompactCellMark is given the tile size along
        // with the mark colour.
        CompactCellMark(mark, markColor, size)
    }
}

/** A compact-list day cell, tappable while its action is enabled, with the day's mark. */
@Composable
fun SharedCompactCellMark(
    isFreeHabit: Boolean,
    actionEnabled: Boolean,
    dotSizeDp: Float,
    textColor: Color?,
    context: Context,
    action: Action,
    dotColor: Color,
    mark: WidgetTileMark?,
    tintColor: Color?,
) {
    // The cell takes the given size and colour and uses a 5dp corner radius instead of the graph
    // tile's 1.5dp.
    Box(
        modifier = GlanceModifier
            .size(dotSizeDp.dp)
            .background(dotColor)
            .cornerRadius(5.dp)
            .let { if (actionEnabled) it.clickable(action) else it },
        contentAlignment = Alignment.Center,
    ) {
        // The tint may be null, and it is passed to CompactCellMark unchanged together with the
        // cell size.
        CompactCellMark(mark, tintColor, dotSizeDp)
    }
}
