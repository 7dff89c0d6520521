package app.notify;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The system's notification manager of a context, for the screens that cancel the notification
 * that opened them.
 */
public final class CompatNotifier {
    public final NotificationManager manager;

    public CompatNotifier(Context context) {
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
