/*
 * Pairs one habit with its day/night colour and a raw list of day entries for a list row.
 */
package com.example.habitkit;

import java.util.ArrayList;

public final class ListRow {
    public final PowerSyncHabit habit;
    public final DayNight color;
    public final ArrayList days;
    
    public ListRow(PowerSyncHabit habit, DayNight color, ArrayList days) {
        this.habit = habit;
        this.color = color;
        this.days = days;
    }
}
