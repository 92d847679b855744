/*
 * Called by the system for every posted notification. It reads the package, title and text. If a
 * row with the same package and title is already stored, its count goes up by one; otherwise a new
 * row is stored with count "1". Afterwards it broadcasts the notification so an open lock screen
 * can refresh. From KitKat on this is a local "Msg" broadcast that carries the package, title and
 * text; below KitKat it is a system broadcast with no extras.
 */
package talritra.emoji.locker.smiley.fun.diy.lock.screen.backgroundtask;

import android.app.Notification;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import talritra.emoji.locker.smiley.fun.diy.lock.screen.util.DBHelper;
import talritra.emoji.locker.smiley.fun.diy.lock.screen.util.NotificationInfo;

/**
 * Stores each posted notification for the lock screen and tells an open lock screen about it.
 */
public class NotificationService extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        String pack = sbn.getPackageName();
        // Extras may be null. text() then returns "" for both title and text, so nothing below
        // sees null.
        Bundle extras = NotificationCompat.getExtras(sbn.getNotification());
        String title = text(extras, Notification.EXTRA_TITLE);
        String text = text(extras, Notification.EXTRA_TEXT);

        // A second notification with the same package and title raises the stored row's count.
        DBHelper db = new DBHelper(getApplicationContext());
        NotificationInfo stored = null;
        // Rows are looked up by title, and then the package must match too. If several rows match,
        // the last one in the returned order is kept.
        for (NotificationInfo info : db.getNotificationSelectedData(title)) {
            if (info.getPacName().equals(pack))
                stored = info;
        }
        if (stored != null) {
            // The count is stored as text, so it is parsed, raised and written back. For example,
            // a stored "2" becomes "3".
            db.updateCount(pack, title, String.valueOf(Integer.parseInt(stored.getCount()) + 1));
        } else {
            NotificationInfo info = new NotificationInfo();
            info.setPacName(pack);
            info.setTime(String.valueOf(sbn.getPostTime()));
            info.setTitle(title);
            info.setBody(text);
            info.setCount("1");
            db.addNotificationInfo(info);
        }
        // The database is closed before broadcasting, so a receiver that reads it reads the
        // finished write.
        db.close();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent msg = new Intent("Msg");
            msg.putExtra("package", pack);
            msg.putExtra("title", title);
            msg.putExtra("text", text);
            LocalBroadcastManager.getInstance(this).sendBroadcast(msg);
        } else {
            sendBroadcast(new Intent("com.mytest.accessibility.CATCH_NOTIFICATION"));
        }
    }

    /**
     * A missing bundle and a missing key both give "". A notification without a title is therefore
     * stored under "" and merges with other untitled ones from the same package.
     */
    private static String text(Bundle extras, String key) {
        CharSequence value = extras == null ? null : extras.getCharSequence(key);
        return value == null ? "" : value.toString();
    }
}
