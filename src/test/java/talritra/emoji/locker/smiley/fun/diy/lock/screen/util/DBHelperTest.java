/*
 * Checks DBHelper's notification table round trip: add rows, read them all in insert order, read
 * by title, update the count of one package-and-title pair and delete everything. add fills every
 * NotificationInfo field with fixed values, and row joins them with "|" so one assertion compares
 * a whole record.
 */
package talritra.emoji.locker.smiley.fun.diy.lock.screen.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    static void add(DBHelper db, String pack, String title) {
        NotificationInfo info = new NotificationInfo();
        info.setPacName(pack);
        info.setTime("1700000000000");
        info.setTitle(title);
        info.setBody("body of " + title);
        info.setCount("1");
        db.addNotificationInfo(info);
    }

    static String row(NotificationInfo info) {
        return info.getPacName() + "|" + info.getTime() + "|" + info.getTitle() + "|" + info.getBody() + "|" + info.getCount();
    }

    @Test
    public void addListByTitleUpdateCountAndDeleteAll() {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        // Two rows share the title "Mail" under different packages and one shares package "a"
        // under another title, so updateCount must match on both.
        add(db, "a", "Mail");
        add(db, "b", "Mail");
        add(db, "a", "Chat");

        List<NotificationInfo> all = db.getNotificationData();
        assertEquals(3, all.size());
        assertEquals("a|1700000000000|Mail|body of Mail|1", row(all.get(0)));

        // Only the "a"/"Mail" row becomes "5"; "b"/"Mail" and "a"/"Chat" keep "1".
        db.updateCount("a", "Mail", "5");
        List<NotificationInfo> mail = db.getNotificationSelectedData("Mail");
        assertEquals(2, mail.size());
        assertEquals("5", mail.get(0).getCount());
        assertEquals("1", mail.get(1).getCount());
        assertEquals("1", db.getNotificationSelectedData("Chat").get(0).getCount());

        // After deleteNotification the table must be empty yet still accept new rows.
        db.deleteNotification();
        assertEquals(0, db.getNotificationData().size());
        add(db, "a", "Mail");
        assertEquals(1, db.getNotificationData().size());
        db.close();
    }
}
