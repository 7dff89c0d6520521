/*
 * Puts an SOS button on each home-screen widget instance. A tap starts AppService with the action
 * com.solbeno.Gather.sent_sos instead of opening an activity.
 */
package com.solbeno.presentation.broadcast

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.solbeno.presentation.services.AppService

class SOSWidgetReceiver : AppWidgetProvider() {

    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)

        // With a null context or null ids, no widget is updated.
        if (context != null && appWidgetIds != null) {
            for (appWidgetId in appWidgetIds) {
                val views = RemoteViews(context.packageName, R.layout.sos_widget)

                val actionIntent = Intent(context, AppService::class.java).apply {
                    action = "com.solbeno.Gather.sent_sos"
                }
                // Every widget uses request code 0 and an equal intent, so FLAG_UPDATE_CURRENT
                // makes them share one PendingIntent, and FLAG_IMMUTABLE stops the sender from
                // changing it.
                val pendingIntent = PendingIntent.getService(
                    context,
                    0,
                    actionIntent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )

                views.setOnClickPendingIntent(R.id.sos_button, pendingIntent)

                appWidgetManager?.updateAppWidget(appWidgetId, views)
            }
        }
    }
}
