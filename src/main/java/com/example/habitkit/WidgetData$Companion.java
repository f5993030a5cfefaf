/*
 * Companion whose serializer() hands out the shared hand-written WidgetDataSerializer instance.
 */
package com.example.habitkit;

import kotlinx.serialization.KSerializer;

public final class WidgetData$Companion {
    public final KSerializer serializer() {
        return WidgetDataSerializer.INSTANCE;
    }
}
