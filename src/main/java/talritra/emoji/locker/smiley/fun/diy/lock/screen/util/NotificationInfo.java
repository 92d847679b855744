/*
 * A mutable bean with no checks: NotificationService fills it from a posted notification, and
 * DBHelper stores it. Each field stays null until it is set; the test's store() sets only the
 * package, title and count. The count is decimal text that NotificationService parses and raises,
 * so "3" becomes "4".
 */
package talritra.emoji.locker.smiley.fun.diy.lock.screen.util;

/**
 * One stored notification row of DBHelper; every field, count included, is text.
 */
public class NotificationInfo {

    private String pacName;
    private String time;
    private String title;
    private String body;
    private String count;

    public String getPacName() {
        return pacName;
    }

    public void setPacName(String pacName) {
        this.pacName = pacName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
