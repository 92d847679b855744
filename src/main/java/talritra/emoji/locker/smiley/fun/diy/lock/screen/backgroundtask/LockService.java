/*
 * Runs in the background and, while it lives, opens LockScreenActivity each time the screen turns
 * off, provided the stored activateLock value is "1" at that moment. The receiver is registered in
 * onCreate and unregistered in onDestroy, so it is only live between the two. MainActivity starts
 * and stops the service as its lock switch changes.
 */
package talritra.emoji.locker.smiley.fun.diy.lock.screen.backgroundtask;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import talritra.emoji.locker.smiley.fun.diy.lock.screen.ui.LockScreenActivity;
import talritra.emoji.locker.smiley.fun.diy.lock.screen.util.sharedPref;

/**
 * While it runs, shows the lock screen each time the screen turns off and the lock is on.
 */
public class LockService extends Service {

    /**
     * Registered for ACTION_SCREEN_OFF only. Any stored value other than "1" leaves the screen
     * alone.
     */
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (sharedPref.getData(context, sharedPref.activateLock).equals("1")) {
                Intent lock = new Intent(context, LockScreenActivity.class);
                // A service has no task of its own, so starting an activity from it needs
                // NEW_TASK.
                lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(lock);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed. Recreating it
        // runs onCreate again, which registers the receiver again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Unregistering here keeps the receiver from outliving the service. It matches the single
        // registerReceiver call in onCreate.
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
