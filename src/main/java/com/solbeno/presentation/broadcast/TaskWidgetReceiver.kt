package com.solbeno.presentation.broadcast

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.solbeno.presentation.MainActivity

/**
 * Widget that gives quick access to the points of interest, photographic evidence,
 * chats and forms views. Each button opens the app on the view
 * that corresponds to it.
 */
class TaskWidgetReceiver : AppWidgetProvider() {
    override fun onUpdate(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)

        // A null context or id array leaves the widgets untouched.
        if (context != null && appWidgetIds != null) {
            for (appWidgetId in appWidgetIds) {
                val views = RemoteViews(context.packageName, R.layout.task_widget)

                views.setOnClickPendingIntent(
                    R.id.item_create_report, createViewPendingIntent(
                        context,
                        "PoiView"
                    )
                )

                views.setOnClickPendingIntent(
                    R.id.item_take_photo, createViewPendingIntent(
                        context,
                        "PhotographicEvidenceView"
                    )
                )

                views.setOnClickPendingIntent(
                    R.id.item_chat, createViewPendingIntent(
                        context,
                        "ChatsView"
                    )
                )

                views.setOnClickPendingIntent(
                    R.id.item_forms_container, createViewPendingIntent(
                        context,
                        "FormsContainer"
                    )
                )

                appWidgetManager?.updateAppWidget(appWidgetId, views)
            }
        }
    }

    companion object {
        /**
         * Constructs a PendingIntent to launch the application and navigate to a specific
         * destination route via a deep link-like action.
         *
         * @param context The current context where the widget is running.
         * @param viewRoute The destination route string (e.g., "PoiView").
         * @return A [PendingIntent] that will start [MainActivity] with the specified route.
         */
        fun createViewPendingIntent(
            context: Context?,
            viewRoute: String
        ): PendingIntent? {
            val intent = Intent(context, MainActivity::class.java).apply {
                // The route is part of the action because extras are ignored when PendingIntents
                // are matched. All four buttons use request code 0, so equal actions would
                // collapse them into one PendingIntent, and FLAG_UPDATE_CURRENT would make every
                // button open the last route.
                this.action = "com.solbeno.Gather.open.view_from_widget.$viewRoute"
                putExtra("route_to_open", viewRoute)
                // NEW_TASK is needed to start an activity from outside an activity. CLEAR_TASK
                // discards any existing task, so MainActivity starts anew with the route.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }

            return PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }
}
