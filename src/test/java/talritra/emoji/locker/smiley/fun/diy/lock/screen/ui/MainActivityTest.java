/*
 * Drives the set-up screen through Robolectric and checks what it writes to shared preferences and
 * which services and activities it starts. Each test opens a fresh MainActivity with open, changes
 * its views, then reads stored values back through getData, so the assertions rest on the strings
 * "0" and "1" the screen stores. The lock-switch test also starts LockService and sends screen-off
 * broadcasts, expecting a lock screen to be launched only while the switch is on. PreviewTest
 * reuses open to reach the same screen.
 */
package talritra.emoji.locker.smiley.fun.diy.lock.screen.ui;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import talritra.emoji.locker.smiley.fun.diy.lock.screen.R;
import talritra.emoji.locker.smiley.fun.diy.lock.screen.backgroundtask.LockService;
import talritra.emoji.locker.smiley.fun.diy.lock.screen.util.DataBinder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static talritra.emoji.locker.smiley.fun.diy.lock.screen.util.sharedPref.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The Robolectric application context, shared by every getData and setData call and used
     * through shadowOf to inspect started services and activities.
     */
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds MainActivity with the given intent and runs it through its setup lifecycle so its
     * views exist and are laid out; most tests pass a null intent.
     */
    static MainActivity open(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void launcherOpensSetupScreen() {
        // The intent comes from the package manager, so the test also confirms that the launcher
        // entry points at MainActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = open(launch);

        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // Comparing index 4 checks that the question spinner is filled from DataBinder.fetchQue in
        // the same order.
        assertEquals(DataBinder.fetchQue().get(4), main.spinQue.getItemAtPosition(4));
        // isShown is true only when the view and all its ancestors are visible, so this fails if
        // any setting control starts hidden.
        for (int id : new int[]{R.id.edtPin, R.id.edtAns, R.id.switchLock, R.id.switch24, R.id.btnStyle, R.id.btnWallpaper})
            assertTrue(main.findViewById(id).isShown());
    }

    @Test
    public void saveStoresPinQuestionAndAnswerOnlyWhenValid() {
        MainActivity main = open(null);
        // A three-digit pin must be refused with the invalid-pin toast.
        main.edtPin.setText("123");
        main.edtAns.setText("Rex");
        main.findViewById(R.id.btnSave).performClick();
        assertEquals(app.getString(R.string.msg_pin_invalid), ShadowToast.getTextOfLatestToast());
        main.edtPin.setText("1234");
        // A valid four-digit pin with an empty answer must still leave both stored values at "0",
        // so saving needs both fields.
        main.edtAns.setText("");
        main.findViewById(R.id.btnSave).performClick();
        assertEquals("0", getData(app, pinLock));
        assertEquals("0", getData(app, securityAns));

        main.edtAns.setText("Rex");
        // Selecting position 2 before saving checks that the stored question is the selected
        // spinner item, not the first one.
        main.spinQue.setSelection(2);
        main.findViewById(R.id.btnSave).performClick();
        assertEquals("1234", getData(app, pinLock));
        assertEquals(DataBinder.fetchQue().get(2), getData(app, securityQue));
        assertEquals("Rex", getData(app, securityAns));
    }

    @Test
    public void lockSwitchNeedsPinAndServiceLocksOnScreenOffWhileOn() {
        MainActivity main = open(null);
        // With no pin stored, turning the switch on must show the no-pin toast, turn the switch
        // back off and start no service.
        main.switchLock.setChecked(true);
        assertEquals(app.getString(R.string.msg_no_pin), ShadowToast.getTextOfLatestToast());
        assertFalse(main.switchLock.isChecked());
        assertNull(shadowOf(app).getNextStartedService());

        // Once a pin is stored, the same change writes "1" to activateLock and starts LockService.
        setData(app, pinLock, "1234");
        main.switchLock.setChecked(true);
        assertEquals("1", getData(app, activateLock));
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The service is created here so the screen-off broadcast below has something to reach.
        Robolectric.setupService(LockService.class);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        LockScreenActivityTest.idle();
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
        // The lock screen is started from outside an activity, which Android only allows with
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Turning the switch off must store "0" and stop the service; a later screen-off broadcast
        // then starts no lock screen.
        main.switchLock.setChecked(false);
        assertEquals("0", getData(app, activateLock));
        assertNotNull(shadowOf(app).getNextStoppedService());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        LockScreenActivityTest.idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void hourSwitchStoresFormat() {
        MainActivity main = open(null);
        // hour24Format follows the switch both ways: "1" when on, "0" when off.
        main.switch24.setChecked(true);
        assertEquals("1", getData(app, hour24Format));
        main.switch24.setChecked(false);
        assertEquals("0", getData(app, hour24Format));
    }
}
