/*
 * Robolectric tests that store settings with setData, open LockScreenActivity, and then check its
 * overlay, clock, notification list, PIN keypad, recovery flow, pager and phone-state handling.
 * The helpers store settings, run the main looper, tap keypad buttons by their label, fake a swipe
 * and read drawable resource ids. Each test leaves the activity it opened last in the field, so
 * that @After can close that activity's database.
 */
package talritra.emoji.locker.smiley.fun.diy.lock.screen.ui;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import talritra.emoji.locker.smiley.fun.diy.lock.screen.R;
import talritra.emoji.locker.smiley.fun.diy.lock.screen.util.DBHelper;
import talritra.emoji.locker.smiley.fun.diy.lock.screen.util.NotificationInfo;

import static android.content.pm.ActivityInfo.LAUNCH_SINGLE_INSTANCE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static talritra.emoji.locker.smiley.fun.diy.lock.screen.util.sharedPref.*;

@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {

    final Application app = RuntimeEnvironment.getApplication();
    LockScreenActivity activity;
    /**
     * Static so that lock() can keep it and the tests can later drive pause, stop and destroy
     * through it.
     */
    static ActivityController<LockScreenActivity> controller;

    /** Stores the settings (key, value, ...) and opens the lock as the app does. */
    static LockScreenActivity lock(String... settings) {
        // Settings come in key/value pairs. For example, lock(styleLock, "5", themeLock, "3")
        // stores two values. An odd count fails on settings[i + 1].
        for (int i = 0; i < settings.length; i += 2)
            setData(RuntimeEnvironment.getApplication(), settings[i], settings[i + 1]);
        // setup() runs create, start and resume, as a normal launch would.
        controller = Robolectric.buildActivity(LockScreenActivity.class).setup();
        LockScreenActivity activity = controller.get();
        // Runs the work posted during startup, such as the first clock update, before any
        // assertion.
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the keypad keys that carry these words. */
    static void press(ViewGroup keypad, String... words) {
        // Goes through each word in order and searches nested rows recursively, because PinView
        // puts its keys inside row layouts.
        for (String word : words)
            for (int i = 0; i < keypad.getChildCount(); i++) {
                View key = keypad.getChildAt(i);
                // Every button whose text matches is clicked, so a label that appears twice would
                // click twice.
                if (key instanceof ViewGroup)
                    press((ViewGroup) key, word);
                else if (key instanceof Button && ((Button) key).getText().toString().equals(word))
                    key.performClick();
            }
    }

    /** Drags a finger from left to right, towards the PIN page. */
    static void swipeRight(View pager) {
        for (int i = 0; i < 5; i++) {
            // The first event is DOWN, the last is UP and the three between are MOVE.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Events are 20 ms apart and x steps by 60 from 20 to 260 at a fixed y of 200: a
            // 240-pixel drag over 80 ms.
            pager.dispatchTouchEvent(MotionEvent.obtain(0, 20 * i, action, 20 + 60 * i, 200, 0));
        }
    }

    static int resId(ImageView image) {
        // The shadow records which resource the drawable was loaded from, so the check does not
        // depend on comparing images.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /**
     * Only the package, title and count are set. The time and body stay null.
     */
    void store(String title, String count) {
        NotificationInfo info = new NotificationInfo();
        info.setPacName("com.example.mail");
        info.setTitle(title);
        info.setCount(count);
        DBHelper db = new DBHelper(app);
        db.addNotificationInfo(info);
        db.close();
    }

    @After
    public void closeDb() {
        // Closes only the last opened activity's database; a test that opens a second one closes
        // the first one itself.
        activity.db.close();
    }

    @Test
    public void showsOverlayWithStoredStyleAndWallpaperOnClockPage() {
        // Style index 5 and wallpaper index 3.
        activity = lock(styleLock, "5", themeLock, "3");

        assertTrue(activity.viewGroup.isAttachedToWindow());
        // Wallpaper index 3 is the fourth drawable, theme_4.
        assertEquals(R.drawable.theme_4, resId(activity.kenBurnsView));
        // style 5 is style_layout_6, the one with a month
        assertNotNull(activity.insideLayout.findViewById(R.id.txtMonth));
        // Page 1 is the clock page; page 0 is the PIN page.
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(app.getString(R.string.swipe), activity.shimmerText.getText().toString());
        // A positive gradient x shows that the shimmer has started moving.
        assertTrue(activity.shimmerText.getGradientX() > 0);
    }

    @Test
    public void clockShowsTimeDayAndDateInTheChosenHourFormat() throws Exception {
        // Style 6 with the 12-hour format.
        activity = lock(styleLock, "6", themeLock, "0", hour24Format, "0");

        // The clock is expected to write txtTime again within the second that tick() waits.
        tick();
        assertNow("hh:mm", activity.txtTime);
        assertNow("a", activity.txtAMPM);
        assertNow("EEE", activity.txtDay);
        assertNow("MMM.dd.yyyy", activity.txtDate);

        // Changing only the setting, without reopening, must change the next tick, so the format
        // is read on each update.
        setData(app, hour24Format, "1");
        tick();
        assertNow("HH:mm", activity.txtTime);
        // In 24-hour mode the AM/PM field is left empty.
        assertEquals("", activity.txtAMPM.getText().toString());
    }

    private Date before;

    /**
     * Clearing txtTime first means that any text found afterwards was written during the wait.
     */
    private void tick() throws InterruptedException {
        activity.txtTime.setText("");
        before = new Date();
        Thread.sleep(1000);
        idle();
    }

    private void assertNow(String format, TextView shown) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String text = shown.getText().toString();
        // The minute may change during the one-second wait, so either the time before or the time
        // after is accepted.
        assertTrue(format + ": " + text, text.equals(sdf.format(before)) || text.equals(sdf.format(new Date())));
    }

    @Test
    public void listsStoredNotificationsWithIconCountAndTitle() throws Exception {
        ColorDrawable icon = new ColorDrawable();
        // Gives the stored package an icon, so the row can be checked to show exactly this
        // drawable.
        shadowOf(app.getPackageManager()).setApplicationIcon("com.example.mail", icon);
        store("Mail", "3");
        store("Chat", "1");

        activity = lock(styleLock, "0", themeLock, "0");

        // One table row for each stored notification.
        assertEquals(2, activity.tableLayout.getChildCount());
        View row = ((TableRow) activity.tableLayout.getChildAt(0)).getChildAt(0);
        // The row text is the count, a space and the title, so the Mail row with count "3" reads
        // "3 Mail".
        assertEquals("3 Mail", ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
        assertSame(icon, ((ImageView) row.findViewById(R.id.imgLiveo)).getDrawable());

        // below KitKat each notification broadcast lists the stored ones again, in place of the old rows
        Field catcher = LockScreenActivity.class.getDeclaredField("toastOrNotificationCatcherReceiver");
        catcher.setAccessible(true);
        ((BroadcastReceiver) catcher.get(activity)).onReceive(app, new Intent());
        assertEquals(2, activity.tableLayout.getChildCount());
    }

    @Test
    public void rightPinUnlocksAndThirdWrongPinOffersRecovery() throws Exception {
        store("Mail", "1");
        // The stored PIN is 1234.
        activity = lock(styleLock, "0", themeLock, "0", pinLock, "1234");

        // Two wrong entries, 1111 and 4321, are not yet enough to show the recovery link.
        press(activity.pinView, "1", "1", "1", "1", "4", "3", "2", "1");
        assertEquals(View.GONE, activity.txtForgetPass.getVisibility());
        // A third wrong entry, 1235, shows the link while the lock stays open.
        press(activity.pinView, "1", "2", "3", "5");
        assertEquals(View.VISIBLE, activity.txtForgetPass.getVisibility());
        assertFalse(activity.isFinishing());

        // each wrong PIN cleared the entry; delete takes back the last digit
        press(activity.pinView, "1", "9", app.getString(R.string.delete), "2", "3", "4");
        // 1, 9, delete, 2, 3, 4 makes 1234. The correct PIN finishes the activity, removes the
        // overlay and empties the stored notifications.
        idle();
        assertTrue(activity.isFinishing());
        assertFalse(activity.viewGroup.isAttachedToWindow());
        assertEquals(0, activity.db.getNotificationData().size());

        // the finished lock lets go of its clock, notification receiver and phone listener
        controller.pause().stop().destroy();
        // Clearing the clock text lets the later check show whether the clock is still ticking.
        activity.txtTime.setText("");
        setData(app, activateLock, "1");
        ShadowTelephonyManager telephony = shadowOf(activity.getSystemService(TelephonyManager.class));
        telephony.setCallState(TelephonyManager.CALL_STATE_RINGING);
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE);
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("Msg"));
        // Gives any leftover clock update a full second to run.
        Thread.sleep(1000);
        idle();
        assertEquals("", activity.txtTime.getText().toString());
        // The Mail row is still the only row, so the "Msg" broadcast did not rebuild the list.
        assertEquals(1, activity.tableLayout.getChildCount());
        // Even with the lock turned on, the ringing-then-idle sequence opened nothing once this
        // activity was destroyed.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rightAnswerRevealsPinWhileSwipingIsOff() {
        // The PIN is 4071, the question "Color?" and the answer "teal".
        activity = lock(styleLock, "0", themeLock, "0", pinLock, "4071", securityQue, "Color?", securityAns, "teal");

        activity.txtForgetPass.performClick();
        assertEquals(View.VISIBLE, activity.layoutForgotPass.getVisibility());
        assertEquals(View.GONE, activity.layoutLock.getVisibility());
        assertEquals("Color?", activity.edtQue.getText().toString());
        // The page stays at 1 because swiping is off while the recovery form is shown.
        swipeRight(activity.viewPager);
        assertEquals(1, activity.viewPager.getCurrentItem());

        activity.edtPass.setText("blue");
        activity.btnDone.performClick();
        // A wrong answer clears the field and keeps the PIN hidden.
        assertEquals("", activity.edtPass.getText().toString());
        assertEquals(View.GONE, activity.layPassword.getVisibility());

        activity.edtPass.setText("teal");
        activity.btnDone.performClick();
        // The right answer shows each PIN digit, in order, as its number image.
        assertEquals(R.drawable.num_4, resId(activity.key1));
        assertEquals(R.drawable.num_0, resId(activity.key2));
        assertEquals(R.drawable.num_7, resId(activity.key3));
        assertEquals(R.drawable.num_1, resId(activity.key4));
        assertTrue(activity.key1.isShown());
        for (int digit = 0; digit < 10; digit++)
            assertEquals("4071".indexOf('0' + digit) >= 0, activity.digitImages[digit].isShown());

        activity.btnBack.performClick();
        assertEquals(View.VISIBLE, activity.layoutLock.getVisibility());
        assertEquals(View.GONE, activity.layoutForgotPass.getVisibility());
        swipeRight(activity.viewPager);
        // After Back, swiping works again and reaches the PIN page.
        assertEquals(0, activity.viewPager.getCurrentItem());
    }

    @Test
    public void swipeShowsBlurredPinPageAndPinDotReturnsToClock() {
        activity = lock(styleLock, "0", themeLock, "0");
        // The blur is hidden while the clock page is showing.
        assertEquals(View.INVISIBLE, activity.blurView.getVisibility());

        swipeRight(activity.viewPager);
        // Swiping right reaches page 0, the PIN page, and shows the blur over it.
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.blurView.getVisibility());

        activity.pinDot.performClick();
        // The PIN dot leads back to the clock page.
        assertEquals(1, activity.viewPager.getCurrentItem());
    }

    @Test
    public void ringingRemovesLockAndIdleRelaunchesItOnlyWhileLockIsOn() throws Exception {
        // With the lock off, a ringing call finishes the lock screen and the idle state afterwards
        // opens nothing.
        activity = lock(styleLock, "0", themeLock, "0", activateLock, "0");
        ShadowTelephonyManager telephony = shadowOf(activity.getSystemService(TelephonyManager.class));
        telephony.setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle();
        assertTrue(activity.isFinishing());
        assertFalse(activity.viewGroup.isAttachedToWindow());
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Closed here, because @After sees only the second activity.
        activity.db.close();

        // the listener reports idle as soon as it is registered: that alone relaunches nothing
        activity = lock(activateLock, "1");
        assertNull(shadowOf(activity).getNextStartedActivity());
        telephony = shadowOf(activity.getSystemService(TelephonyManager.class));
        telephony.setCallState(TelephonyManager.CALL_STATE_RINGING);
        // Ringing happens before destroy. The idle that follows destroy is what relaunches the
        // lock screen.
        controller.pause().stop().destroy();
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE);
        ComponentName relaunch = shadowOf(activity).getNextStartedActivity().getComponent();
        assertEquals(LockScreenActivity.class.getName(), relaunch.getClassName());
        // The relaunched screen is declared singleInstance, so a relaunch never stacks a second
        // lock screen.
        assertEquals(LAUNCH_SINGLE_INSTANCE, app.getPackageManager().getActivityInfo(relaunch, 0).launchMode);
    }
}
