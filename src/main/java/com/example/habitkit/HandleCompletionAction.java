package com.example.habitkit;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.glance.action.ActionParameters$Key;
import androidx.glance.action.MutableActionParameters;
import androidx.glance.appwidget.action.ActionCallback;

import es.antonborri.home_widget.HomeWidgetBackgroundReceiver;

import java.util.LinkedHashMap;

/**
 * Forwards a habit completion from the widget to the home_widget background receiver
 * as a "handlecompletion" URI carrying the habit id and, if given, the date.
 */
public final class HandleCompletionAction implements ActionCallback {
    @Override
    public void onAction(Context context, MutableActionParameters parameters)
            throws PendingIntent.CanceledException {
        Log.i("HandleCompletionAction", "HandleCompletionAction reached");
        LinkedHashMap map = parameters.map;
        // The parameters are looked up by key name, so these strings must match the names used
        // when the action's parameters were set.
        String habitId = (String) map.get(new ActionParameters$Key("HandleCompletionActionHabitIdKey"));
        String date = (String) map.get(new ActionParameters$Key("HandleCompletionActionDateKey"));
        StringBuilder stringBuilder = new StringBuilder();
        // The id is appended as is; a null id becomes the text "null".
        stringBuilder.append("habitKit://handlecompletion?habitId=" + habitId);
        // The date query parameter is only added when a date was passed.
        if (date != null) {
            stringBuilder.append("&date=" + date);
        }
        String data = stringBuilder.toString();
        Uri uri = Uri.parse(data);

        // The intent must be immutable on Android 12 and later, and UPDATE_CURRENT lets an equal
        // pending intent be reused.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                0,
                new Intent(context, HomeWidgetBackgroundReceiver.class)
                        .setData(uri)
                        .setAction("es.antonborri.home_widget.action.BACKGROUND"),
                flags);
        // The broadcast is sent at once; a cancelled intent throws CanceledException.
        pendingIntent.send();
    }
}
