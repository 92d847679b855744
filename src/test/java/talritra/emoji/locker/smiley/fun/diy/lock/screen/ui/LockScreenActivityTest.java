package talritra.emoji.locker.smiley.fun.diy.lock.screen.ui;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowTelephonyManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import talritra.emoji.locker.smiley.fun.diy.lock.screen.R;
import talritra.emoji.locker.smiley.fun.diy.lock.screen.util.DBHelper;
import talritra.emoji.locker.smiley.fun.diy.lock.screen.util.NotificationInfo;
import talritra.emoji.locker.smiley.fun.diy.lock.screen.util.sharedPref;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static talritra.emoji.locker.smiley.fun.diy.lock.screen.util.sharedPref.*;

@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {

    final Application app = RuntimeEnvironment.getApplication();
    LockScreenActivity activity;

    /** Stores the settings (key, value, ...) and opens the lock as the app does. */
    static LockScreenActivity lock(String... settings) {
        for (int i = 0; i < settings.length; i += 2)
            sharedPref.setData(RuntimeEnvironment.getApplication(), settings[i], settings[i + 1]);
        LockScreenActivity activity = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the keypad keys that carry these words. */
    static void press(ViewGroup keypad, String... words) {
        for (String word : words)
            for (int i = 0; i < keypad.getChildCount(); i++) {
                View child = keypad.getChildAt(i);
                if (child instanceof ViewGroup)
                    press((ViewGroup) child, word);
                else if (child instanceof Button && ((Button) child).getText().toString().equals(word))
                    child.performClick();
            }
    }

    /** Drags a finger from left to right, towards the PIN page. */
    static void swipeRight(View pager) {
        int[] xs = {20, 60, 120, 200, 280};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pager.dispatchTouchEvent(MotionEvent.obtain(0, 20 * i, action, xs[i], 200, 0));
        }
    }

    static int resId(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    static NotificationInfo info(String pack, String title, String count) {
        NotificationInfo info = new NotificationInfo();
        info.setPacName(pack);
        info.setTitle(title);
        info.setCount(count);
        return info;
    }

    @After
    public void closeDb() {
        if (activity != null)
            activity.db.close();
    }

    @Test
    public void showsOverlayWithStoredStyleAndWallpaperOnClockPage() {
        activity = lock(styleLock, "5", themeLock, "3");

        assertTrue(activity.viewGroup.isAttachedToWindow());
        assertEquals(R.drawable.theme_4, resId(activity.kenBurnsView));
        // style 5 is style_layout_6, the one with a month
        assertNotNull(activity.insideLayout.findViewById(R.id.txtMonth));
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(app.getString(R.string.swipe), activity.shimmerText.getText().toString());
        assertTrue(activity.shimmerText.getGradientX() > 0);
    }

    @Test
    public void clockShowsTimeDayAndDateInTheChosenHourFormat() throws Exception {
        activity = lock(styleLock, "6", themeLock, "0", hour24Format, "0");

        assertNow("hh:mm", tick(activity.txtTime));
        assertNow("a", activity.txtAMPM.getText());
        assertNow("EEE", activity.txtDay.getText());
        assertNow("MMM.dd.yyyy", activity.txtDate.getText());

        sharedPref.setData(app, hour24Format, "1");
        assertNow("HH:mm", tick(activity.txtTime));
        assertEquals("", activity.txtAMPM.getText().toString());
    }

    private Date before;

    private CharSequence tick(TextView view) throws InterruptedException {
        view.setText("");
        before = new Date();
        Thread.sleep(700);
        idle();
        return view.getText();
    }

    private void assertNow(String format, CharSequence shown) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String text = shown.toString();
        assertTrue(format + ": " + text, text.equals(sdf.format(before)) || text.equals(sdf.format(new Date())));
    }

    @Test
    public void listsStoredNotificationsWithIconCountAndTitle() {
        ColorDrawable icon = new ColorDrawable();
        shadowOf(app.getPackageManager()).setApplicationIcon("com.example.mail", icon);
        DBHelper db = new DBHelper(app);
        db.addNotificationInfo(info("com.example.mail", "Mail", "3"));
        db.addNotificationInfo(info("com.example.mail", "Chat", "1"));
        db.close();

        activity = lock(styleLock, "0", themeLock, "0");

        assertEquals(2, activity.tableLayout.getChildCount());
        View row = ((TableRow) activity.tableLayout.getChildAt(0)).getChildAt(0);
        assertEquals("3 Mail", ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
        assertSame(icon, ((ImageView) row.findViewById(R.id.imgLiveo)).getDrawable());
    }

    @Test
    public void rightPinUnlocksAndThirdWrongPinOffersRecovery() {
        DBHelper db = new DBHelper(app);
        db.addNotificationInfo(info("com.example.mail", "Mail", "1"));
        db.close();
        activity = lock(styleLock, "0", themeLock, "0", pinLock, "1234");

        press(activity.pinView, "1", "1", "1", "1", "4", "3", "2", "1");
        assertEquals(View.GONE, activity.txtForgetPass.getVisibility());
        press(activity.pinView, "1", "2", "3", "5");
        assertEquals(View.VISIBLE, activity.txtForgetPass.getVisibility());
        assertFalse(activity.isFinishing());

        // each wrong PIN cleared the entry; delete takes back the last digit
        press(activity.pinView, "1", "9", app.getString(R.string.delete), "2", "3", "4");
        idle();
        assertTrue(activity.isFinishing());
        assertFalse(activity.viewGroup.isAttachedToWindow());
        assertEquals(0, activity.db.getNotificationData().size());
    }

    @Test
    public void rightAnswerRevealsPinWhileSwipingIsOff() {
        activity = lock(styleLock, "0", themeLock, "0", pinLock, "4071", securityQue, "Color?", securityAns, "teal");

        activity.txtForgetPass.performClick();
        assertEquals(View.VISIBLE, activity.layoutForgotPass.getVisibility());
        assertEquals(View.GONE, activity.layoutLock.getVisibility());
        assertEquals("Color?", activity.edtQue.getText().toString());
        swipeRight(activity.viewPager);
        assertEquals(1, activity.viewPager.getCurrentItem());

        activity.edtPass.setText("blue");
        activity.btnDone.performClick();
        assertEquals("", activity.edtPass.getText().toString());
        assertEquals(View.GONE, activity.layPassword.getVisibility());

        activity.edtPass.setText("teal");
        activity.btnDone.performClick();
        assertEquals(View.VISIBLE, activity.layPassword.getVisibility());
        assertEquals(R.drawable.num_4, resId(activity.key1));
        assertEquals(R.drawable.num_0, resId(activity.key2));
        assertEquals(R.drawable.num_7, resId(activity.key3));
        assertEquals(R.drawable.num_1, resId(activity.key4));
        for (int digit = 0; digit < 10; digit++)
            assertEquals("4071".indexOf('0' + digit) >= 0, activity.textViews[digit].isShown());

        activity.btnBack.performClick();
        assertEquals(View.VISIBLE, activity.layoutLock.getVisibility());
        assertEquals(View.GONE, activity.layoutForgotPass.getVisibility());
        swipeRight(activity.viewPager);
        assertEquals(0, activity.viewPager.getCurrentItem());
    }

    @Test
    public void swipeShowsBlurredPinPageAndPinDotReturnsToClock() {
        activity = lock(styleLock, "0", themeLock, "0");
        assertEquals(View.INVISIBLE, activity.blurView.getVisibility());

        swipeRight(activity.viewPager);
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.blurView.getVisibility());

        activity.pinDot.performClick();
        assertEquals(1, activity.viewPager.getCurrentItem());
    }

    @Test
    public void ringingRemovesLockAndIdleRelaunchesItOnlyWhileLockIsOn() throws Exception {
        activity = lock(styleLock, "0", themeLock, "0", activateLock, "1");
        // the listener reports idle when registered: the relaunch must reach this same lock
        Intent relaunch = shadowOf(activity).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), relaunch.getComponent().getClassName());
        assertEquals(ActivityInfo.LAUNCH_SINGLE_INSTANCE, app.getPackageManager().getActivityInfo(relaunch.getComponent(), 0).launchMode);

        ShadowTelephonyManager telephony = shadowOf(activity.getSystemService(TelephonyManager.class));
        telephony.setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle();
        assertTrue(activity.isFinishing());
        assertFalse(activity.viewGroup.isAttachedToWindow());

        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(relaunch.getComponent(), shadowOf(activity).getNextStartedActivity().getComponent());

        sharedPref.setData(app, activateLock, "0");
        telephony.setCallState(TelephonyManager.CALL_STATE_RINGING);
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
