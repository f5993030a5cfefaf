package com.example.habitkit;

// Visual layout variants of the habit widget.
public enum WidgetLayout$HabitMode { ROW, STRIP, CARD }
