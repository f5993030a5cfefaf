/*
 * Draws a habit's image as a base bitmap tinted by a day/night color provider. When an overlay
 * bitmap is present, it is drawn on top, tinted by a second color provider, with the same modifier
 * and alignment. The base image carries the habit's name as its content description, while the
 * overlay has none.
 */
package com.example.habitkit;

import android.graphics.Bitmap;

import androidx.compose.runtime.ComposerImpl;
import androidx.glance.BitmapImageProvider;
import androidx.glance.ColorFilter;
import androidx.glance.GlanceModifier;
import androidx.glance.ImageKt;
import androidx.glance.TintColorFilterParams;
import androidx.glance.color.DayNightColorProvider;
import androidx.glance.unit.ColorProvider;

import com.google.android.gms.auth.api.zbc;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class HabitImageContent implements Function2 {

    // base bitmap and optional overlay bitmap
    public final zbc images;
    // its name is the image's content description
    public final PowerSyncHabit habit;
    public final GlanceModifier modifier;
    public final int alignment;
    // tint of the base bitmap
    public final DayNightColorProvider dayNightProvider;
    // tint of the overlay bitmap
    public final ColorProvider colorProvider;

    public HabitImageContent(zbc var1, PowerSyncHabit var2, GlanceModifier var3, int var4, DayNightColorProvider var5, ColorProvider var6) {
        this.images = var1;
        this.habit = var2;
        this.modifier = var3;
        this.alignment = var4;
        this.dayNightProvider = var5;
        this.colorProvider = var6;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if ((((Integer) changed).intValue() & 3) == 2 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // zba is cast to Bitmap with no null check, unlike zbb below.
            Bitmap bitmap = (Bitmap) this.images.zba;
            BitmapImageProvider var2 = new BitmapImageProvider(bitmap);
            String var3 = this.habit.name;
            ColorFilter filter = new ColorFilter(new TintColorFilterParams(this.dayNightProvider));
            ImageKt.Image_GCr5PR4(var2, var3, this.modifier, this.alignment, filter, composerImpl, 32768, 0);
            Bitmap var5 = (Bitmap) this.images.zbb;
            // A null overlay draws nothing, but an empty group with its own key is still opened so
            // the composer can tell the two branches apart.
            if (var5 == null) {
                composerImpl.startReplaceGroup(1083616078);
                composerImpl.end(false);
            } else {
                composerImpl.startReplaceGroup(1083616079);
                // The overlay reuses modifier and alignment so it sits in the same place as the
                // base image.
                ImageKt.Image_GCr5PR4(new BitmapImageProvider(var5), null, this.modifier, this.alignment,
                        new ColorFilter(new TintColorFilterParams(this.colorProvider)), composerImpl, 32816, 0);
                composerImpl.end(false);
            }
        }
        return Unit.INSTANCE;
    }
}
