/*
 * Draws a circular progress indicator tinted with the onBackground color from the Glance
 * LocalColors composition local. It takes a column scope, a composer and an int of flags, and
 * either emits the indicator or, when allowed to skip, jumps to the group end.
 */
package com.example.habitkit;

import androidx.compose.runtime.ComposerImpl;
import androidx.glance.CompositionLocalsKt;
import androidx.glance.appwidget.UtilsKt;
import androidx.glance.color.DynamicThemeColorProviders;
import androidx.glance.layout.ColumnScopeImplInstance;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class ComposableSingletons$SharedComposablesKt$$ExternalSyntheticLambda0 implements Function3 {
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        ColumnScopeImplInstance columnScopeImplInstance = (ColumnScopeImplInstance) obj;
        ComposerImpl composerImpl = (ComposerImpl) obj2;
        int intValue = ((Integer) obj3).intValue();
        // Throws NullPointerException if the scope argument is null.
        columnScopeImplInstance.getClass();
        // Skips only when flags & 17 is exactly 16 and the composer reports skipping; e.g. flags
        // 17 always redraw, since 17 & 17 is 17.
        if ((intValue & 17) != 16 || !composerImpl.getSkipping()) {
            UtilsKt.CircularProgressIndicator(null, ((DynamicThemeColorProviders) composerImpl.consume(CompositionLocalsKt.LocalColors)).onBackground, composerImpl, 0);
        } else {
            composerImpl.skipToGroupEnd();
        }
        // The function contract needs an object result, so Unit is returned.
        return Unit.INSTANCE;
    }
}
