/*
 * Adapts a stored composable lambda to a two-argument call of composer and changed flags, choosing
 * by classId which arguments to forward. Each branch first checks whether the call can be skipped.
 * Otherwise it calls the inner lambda with the composer and a fixed flag value, and in the default
 * branch it also passes a full-size modifier.
 */
package com.example.habitkit;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.glance.GlanceModifier$Companion;
import androidx.glance.GlanceThemeKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableInvoker implements Function2 {

    // which of the three invoke() bodies this instance runs
    public final int classId;

    public final ComposableLambdaImpl content;

    public ComposableInvoker(ComposableLambdaImpl content, int classId) {
        this.classId = classId;
        this.content = content;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Unit unit = Unit.INSTANCE;
        ComposableLambdaImpl inner = this.content;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        int flags = (Integer) changed;
        switch (this.classId) {
            case 0:
                // Skips when the low two bits of the changed flags equal 2 and the composer is
                // skipping; e.g. flags 2 skips, while flags 0 or 3 run the body.
                if ((flags & 3) == 2 && composerImpl.getSkipping()) {
                    composerImpl.skipToGroupEnd();
                } else {
                    inner.invoke(composerImpl, Integer.valueOf(0));
                }
                return unit;
            case 1:
                if ((flags & 3) == 2 && composerImpl.getSkipping()) {
                    composerImpl.skipToGroupEnd();
                } else {
                    inner.invoke(composerImpl, Integer.valueOf(6));
                }
                return unit;
            default:
                // The default branch expects the inner lambda to take a modifier first; it passes
                // fillMaxSize so the content spans its whole parent, with 48 as that call's flags.
                if ((flags & 3) == 2 && composerImpl.getSkipping()) {
                    composerImpl.skipToGroupEnd();
                } else {
                    inner.invoke(GlanceThemeKt.fillMaxSize(GlanceModifier$Companion.$$INSTANCE), composerImpl,
                            Integer.valueOf(48));
                }
                return unit;
        }
    }
}
