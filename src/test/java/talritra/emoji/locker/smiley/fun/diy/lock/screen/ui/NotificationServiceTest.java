/*
 * Feeds posted notifications straight into NotificationService while a lock screen is open, then
 * checks the stored rows and the rows shown on that lock screen. posted builds each
 * StatusBarNotification by hand, so the service sees only a package, a title and a text. The
 * service is expected to merge notifications with the same package and title into one counted row
 * and to pass each post to the open lock screen's table.
 */
package talritra.emoji.locker.smiley.fun.diy.lock.screen.ui;

import android.app.Notification;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import talritra.emoji.locker.smiley.fun.diy.lock.screen.backgroundtask.NotificationService;
import talritra.emoji.locker.smiley.fun.diy.lock.screen.util.NotificationInfo;

import static org.junit.Assert.assertEquals;
import static talritra.emoji.locker.smiley.fun.diy.lock.screen.util.sharedPref.styleLock;
import static talritra.emoji.locker.smiley.fun.diy.lock.screen.util.sharedPref.themeLock;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    /**
     * Builds a notification with only a title and text on channel "c"; the package fills both
     * package fields, with id 1 and post time 0.
     */
    static StatusBarNotification posted(String pack, String title, String text) {
        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication(), "c")
                .setContentTitle(title).setContentText(text).build();
        return new StatusBarNotification(pack, pack, 1, null, 0, 0, notification, Process.myUserHandle(), null, 0);
    }

    @Test
    public void samePackageAndTitleRaisesCountAndEachOneReachesTheOpenLock() {
        // The lock screen is opened before anything is posted, because the table rows checked
        // below belong to this instance.
        LockScreenActivity lock = LockScreenActivityTest.lock(styleLock, "0", themeLock, "0");
        NotificationService service = Robolectric.setupService(NotificationService.class);

        // Two posts share package and title and the third differs only in package, so the stored
        // data should hold two rows: mail with count 2 and chat with count 1.
        service.onNotificationPosted(posted("com.example.mail", "Ann", "hi"));
        service.onNotificationPosted(posted("com.example.mail", "Ann", "again"));
        service.onNotificationPosted(posted("com.example.chat", "Ann", "yo"));
        LockScreenActivityTest.idle();

        List<NotificationInfo> rows = lock.db.getNotificationData();
        // The database is closed before the assertions so a failing check does not leave it open.
        lock.db.close();
        assertEquals(2, rows.size());
        assertEquals("com.example.mail Ann 2", rows.get(0).getPacName() + " " + rows.get(0).getTitle() + " " + rows.get(0).getCount());
        assertEquals("com.example.chat Ann 1", rows.get(1).getPacName() + " " + rows.get(1).getTitle() + " " + rows.get(1).getCount());
        // Three posts should leave three table children, so the repeated mail post still adds a
        // row; the third row's first view shows the package, a newline, then title and text joined
        // by " : ".
        assertEquals(3, lock.tableLayout.getChildCount());
        TextView last = (TextView) ((TableRow) lock.tableLayout.getChildAt(2)).getChildAt(0);
        assertEquals("com.example.chat\nAnn : yo", last.getText().toString());
    }
}
