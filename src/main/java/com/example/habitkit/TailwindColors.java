package com.example.habitkit;

import androidx.compose.ui.graphics.Color;
import androidx.glance.GlanceThemeKt;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt__MapsKt;

/**
 * Named colours for string resolution
 */
public abstract class TailwindColors {
    /**
     * Light mode colours
     */
    public static final Map mappingLightMode500;
    
    /**
     * Dark mode colours
     */
    public static final Map mappingDarkMode400;
    
    /**
     * The class only holds the static colour maps.
     */
    public TailwindColors() {
        super();
    }
    
    static {
        // Values are ARGB in a long because opaque colours exceed Int.MAX_VALUE. For example,
        // 4278190080 is 0xFF000000, which is alpha FF and RGB 000000, the "black" entry.
        Pair[] light = new Pair[] {
                new Pair("white", new Color(GlanceThemeKt.Color(4294967295L))),
                new Pair("black", new Color(GlanceThemeKt.Color(4278190080L))),
                new Pair("slate", new Color(GlanceThemeKt.Color(4284773515L))),
                new Pair("gray", new Color(GlanceThemeKt.Color(4285231744L))),
                new Pair("zinc", new Color(GlanceThemeKt.Color(4285624698L))),
                new Pair("neutral", new Color(GlanceThemeKt.Color(4285756275L))),
                new Pair("stone", new Color(GlanceThemeKt.Color(4286083436L))),
                new Pair("red", new Color(GlanceThemeKt.Color(4293870660L))),
                new Pair("orange", new Color(GlanceThemeKt.Color(4294538006L))),
                new Pair("amber", new Color(GlanceThemeKt.Color(4294286859L))),
                new Pair("yellow", new Color(GlanceThemeKt.Color(4293571336L))),
                new Pair("lime", new Color(GlanceThemeKt.Color(4286893078L))),
                new Pair("green", new Color(GlanceThemeKt.Color(4280468830L))),
                new Pair("emerald", new Color(GlanceThemeKt.Color(4279286145L))),
                new Pair("teal", new Color(GlanceThemeKt.Color(4279548070L))),
                new Pair("cyan", new Color(GlanceThemeKt.Color(4278630100L))),
                new Pair("sky", new Color(GlanceThemeKt.Color(4279150057L))),
                new Pair("blue", new Color(GlanceThemeKt.Color(4282090230L))),
                new Pair("indigo", new Color(GlanceThemeKt.Color(4284704497L))),
                new Pair("violet", new Color(GlanceThemeKt.Color(4287323382L))),
                new Pair("purple", new Color(GlanceThemeKt.Color(4289222135L))),
                new Pair("fuchsia", new Color(GlanceThemeKt.Color(4292429551L))),
                new Pair("pink", new Color(GlanceThemeKt.Color(4293675161L))),
                new Pair("rose", new Color(GlanceThemeKt.Color(4294197086L)))
        };
        // mapOf keeps insertion order, and with a duplicate key the later pair wins. A name not in
        // the map yields null, so callers must handle unknown names.
        mappingLightMode500 = MapsKt__MapsKt.mapOf(light);
        // The dark table uses the same 24 keys as the light one. Any name that resolves in one
        // mode therefore resolves in the other; keep both lists in step when adding a colour.
        Pair[] dark = new Pair[] {
                new Pair("white", new Color(GlanceThemeKt.Color(4294967295L))),
                new Pair("black", new Color(GlanceThemeKt.Color(4278190080L))),
                new Pair("slate", new Color(GlanceThemeKt.Color(4287931320L))),
                new Pair("gray", new Color(GlanceThemeKt.Color(4288455599L))),
                new Pair("zinc", new Color(GlanceThemeKt.Color(4288782762L))),
                new Pair("neutral", new Color(GlanceThemeKt.Color(4288914339L))),
                new Pair("stone", new Color(GlanceThemeKt.Color(4289241758L))),
                new Pair("red", new Color(GlanceThemeKt.Color(4294472049L))),
                new Pair("orange", new Color(GlanceThemeKt.Color(4294677052L))),
                new Pair("amber", new Color(GlanceThemeKt.Color(4294688548L))),
                new Pair("yellow", new Color(GlanceThemeKt.Color(4294626325L))),
                new Pair("lime", new Color(GlanceThemeKt.Color(4288931381L))),
                new Pair("green", new Color(GlanceThemeKt.Color(4283096704L))),
                new Pair("emerald", new Color(GlanceThemeKt.Color(4281652121L))),
                new Pair("teal", new Color(GlanceThemeKt.Color(4281193663L))),
                new Pair("cyan", new Color(GlanceThemeKt.Color(4280472558L))),
                new Pair("sky", new Color(GlanceThemeKt.Color(4281908728L))),
                new Pair("blue", new Color(GlanceThemeKt.Color(4284524026L))),
                new Pair("indigo", new Color(GlanceThemeKt.Color(4286680312L))),
                new Pair("violet", new Color(GlanceThemeKt.Color(4289170426L))),
                new Pair("purple", new Color(GlanceThemeKt.Color(4290807036L))),
                new Pair("fuchsia", new Color(GlanceThemeKt.Color(4293425657L))),
                new Pair("pink", new Color(GlanceThemeKt.Color(4294210230L))),
                new Pair("rose", new Color(GlanceThemeKt.Color(4294668677L)))
        };
        mappingDarkMode400 = MapsKt__MapsKt.mapOf(dark);
    }
}
