/*
 * Two-valued tile state: a tile is either FREE or FILLED.
 */
package com.example.habitkit;

public enum WidgetTileMark {
    FREE,
    FILLED
}
