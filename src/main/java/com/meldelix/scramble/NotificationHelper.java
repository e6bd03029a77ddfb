/*
 * Cancels a posted notification by its id through the system notification service.
 */
package com.meldelix.scramble;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationHelper {

    public void cancelNotification(Context context, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // When getSystemService returns null, the cancel is skipped.
        if (manager != null) {
            manager.cancel(id);
        }
    }
}
