package com.example.habitkit

import androidx.compose.ui.graphics.Color

/**
 * Named colours for string resolution. Values are ARGB, so 0xFF000000 is alpha FF and RGB 000000,
 * the "black" entry. mapOf keeps insertion order; a name not in a map yields null, so callers must
 * handle unknown names.
 */
object TailwindColors {
    /**
     * Light mode colours
     */
    val mappingLightMode500: Map<String, Color> = mapOf(
        "white" to Color(0xFFFFFFFF),
        "black" to Color(0xFF000000),
        "slate" to Color(0xFF64748B),
        "gray" to Color(0xFF6B7280),
        "zinc" to Color(0xFF71717A),
        "neutral" to Color(0xFF737373),
        "stone" to Color(0xFF78716C),
        "red" to Color(0xFFEF4444),
        "orange" to Color(0xFFF97316),
        "amber" to Color(0xFFF59E0B),
        "yellow" to Color(0xFFEAB308),
        "lime" to Color(0xFF84CC16),
        "green" to Color(0xFF22C55E),
        "emerald" to Color(0xFF10B981),
        "teal" to Color(0xFF14B8A6),
        "cyan" to Color(0xFF06B6D4),
        "sky" to Color(0xFF0EA5E9),
        "blue" to Color(0xFF3B82F6),
        "indigo" to Color(0xFF6366F1),
        "violet" to Color(0xFF8B5CF6),
        "purple" to Color(0xFFA855F7),
        "fuchsia" to Color(0xFFD946EF),
        "pink" to Color(0xFFEC4899),
        "rose" to Color(0xFFF43F5E),
    )

    /**
     * Dark mode colours. The dark table uses the same 24 keys as the light one, so any name that
     * resolves in one mode resolves in the other; keep both lists in step when adding a colour.
     */
    val mappingDarkMode400: Map<String, Color> = mapOf(
        "white" to Color(0xFFFFFFFF),
        "black" to Color(0xFF000000),
        "slate" to Color(0xFF94A3B8),
        "gray" to Color(0xFF9CA3AF),
        "zinc" to Color(0xFFA1A1AA),
        "neutral" to Color(0xFFA3A3A3),
        "stone" to Color(0xFFA8A29E),
        "red" to Color(0xFFF87171),
        "orange" to Color(0xFFFB923C),
        "amber" to Color(0xFFFBBF24),
        "yellow" to Color(0xFFFACC15),
        "lime" to Color(0xFFA3E635),
        "green" to Color(0xFF4ADE80),
        "emerald" to Color(0xFF34D399),
        "teal" to Color(0xFF2DD4BF),
        "cyan" to Color(0xFF22D3EE),
        "sky" to Color(0xFF38BDF8),
        "blue" to Color(0xFF60A5FA),
        "indigo" to Color(0xFF818CF8),
        "violet" to Color(0xFFA78BFA),
        "purple" to Color(0xFFC084FC),
        "fuchsia" to Color(0xFFE879F9),
        "pink" to Color(0xFFF472B6),
        "rose" to Color(0xFFFB7185),
    )
}
