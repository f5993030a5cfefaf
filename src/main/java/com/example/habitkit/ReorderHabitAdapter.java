/*
 * Holds the habit list being reordered plus an optional touch helper.
 */
package com.example.habitkit;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView$Adapter;

import java.util.ArrayList;

public final class ReorderHabitAdapter extends RecyclerView$Adapter {
    public final ArrayList items;
    /**
     * Stays null until assigned; drag-handle presses then do nothing.
     */
    public ItemTouchHelper touchHelper;

    public ReorderHabitAdapter(ArrayList arrayList) {
        this.items = arrayList;
    }
}
