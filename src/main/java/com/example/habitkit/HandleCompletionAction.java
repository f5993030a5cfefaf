/*
 * Handles a tap on a Glance widget by packing the habit id and optional date into a custom-scheme
 * URI and broadcasting it to the home_widget background receiver through a PendingIntent sent at
 * once. It returns Unit without suspending.
 */
package com.example.habitkit;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.glance.GlanceId;
import androidx.glance.action.ActionParameters;
import androidx.glance.appwidget.action.ActionCallback;

import es.antonborri.home_widget.HomeWidgetBackgroundReceiver;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Forwards a habit completion from the widget to the home_widget background receiver
 * as a "handlecompletion" URI carrying the habit id and, if given, the date.
 */
public final class HandleCompletionAction implements ActionCallback {
    @Override
    public Object onAction(Context context, GlanceId glanceId, ActionParameters parameters,
            Continuation<? super Unit> continuation) {
        Log.i("HandleCompletionAction", "HandleCompletionAction reached");
        // Each key is looked up by name, and an absent parameter yields null; a null habit id ends
        // up in the URI as the text "null".
        String habitId = parameters.get(new ActionParameters.Key<String>("HandleCompletionActionHabitIdKey"));
        String date = parameters.get(new ActionParameters.Key<String>("HandleCompletionActionDateKey"));
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("habitKit://handlecompletion?habitId=" + habitId);
        if (date != null) {
            stringBuilder.append("&date=" + date);
        }
        Uri uri = Uri.parse(stringBuilder.toString());

        // FLAG_IMMUTABLE is required for PendingIntents on newer Android versions; with request
        // code 0, FLAG_UPDATE_CURRENT refreshes any existing match for the same URI and action.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                0,
                new Intent(context, HomeWidgetBackgroundReceiver.class)
                        .setData(uri)
                        .setAction("es.antonborri.home_widget.action.BACKGROUND"),
                flags);
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            // A cancelled PendingIntent is rethrown unchecked, so the failure escapes onAction.
            throw new IllegalStateException(e);
        }
        return Unit.INSTANCE;
    }
}
