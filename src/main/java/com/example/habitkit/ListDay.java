/*
 * Display values for one day tile in a list row: date, fill amount, tile mark, whether it opens
 * number input, and a TodayState.
 */
package com.example.habitkit;

import kotlinx.datetime.LocalDate;

public final class ListDay {
    public final LocalDate date;
    public final float fill;
    public final WidgetTileMark mark;
    public final boolean opensNumberInput;
    public final TodayState today;

    public ListDay(LocalDate date, float fill, WidgetTileMark mark, boolean opensNumberInput, TodayState today) {
        this.date = date;
        this.fill = fill;
        this.mark = mark;
        this.opensNumberInput = opensNumberInput;
        this.today = today;
    }
}
