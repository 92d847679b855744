/*
 * On create, loads the stored settings into the form and starts LockService if the lock is already
 * on. Switch changes are written to sharedPref at once: the 24-hour switch stores "1" or "0", and
 * the lock switch stores activateLock and starts or stops LockService, but only once a PIN exists.
 * Save checks the PIN and answer, then stores the PIN, question and answer together. The style and
 * wallpaper buttons open their screens only while a PIN is stored.
 */
package talritra.emoji.locker.smiley.fun.diy.lock.screen.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import talritra.emoji.locker.smiley.fun.diy.lock.screen.R;
import talritra.emoji.locker.smiley.fun.diy.lock.screen.backgroundtask.LockService;
import talritra.emoji.locker.smiley.fun.diy.lock.screen.util.DataBinder;
import talritra.emoji.locker.smiley.fun.diy.lock.screen.util.sharedPref;

/**
 * Set-up screen: the PIN with its recovery question, the lock and 24-hour switches, and the ways to
 * the style and wallpaper screens.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    EditText edtPin, edtAns;
    Spinner spinQue;
    Switch switchLock, switch24;
    /**
     * The activity itself, used wherever a Context is needed.
     */
    Activity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        edtPin = findViewById(R.id.edtPin);
        edtAns = findViewById(R.id.edtAns);
        spinQue = findViewById(R.id.spinQue);
        switchLock = findViewById(R.id.switchLock);
        switch24 = findViewById(R.id.switch24);

        // The question list comes from DataBinder. On save, the selected entry is stored as its
        // text.
        spinQue.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, DataBinder.fetchQue()));
        switchLock.setChecked(sharedPref.getData(activity, sharedPref.activateLock).equals("1"));
        // Checked for any stored value except "0", so "1" turns it on.
        switch24.setChecked(!sharedPref.getData(activity, sharedPref.hour24Format).equals("0"));
        // Runs each time this screen is created while the lock is on. Starting a service that is
        // already running does not create a second instance.
        if (switchLock.isChecked())
            startService(new Intent(activity, LockService.class));

        // Listeners are attached only after the setChecked calls above, so loading the stored
        // state writes nothing, shows no toast and does not start or stop the service twice.
        switchLock.setOnCheckedChangeListener(this);
        switch24.setOnCheckedChangeListener(this);
        findViewById(R.id.btnSave).setOnClickListener(this);
        findViewById(R.id.btnStyle).setOnClickListener(this);
        findViewById(R.id.btnWallpaper).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSave:
                savePin();
                break;
            case R.id.btnStyle:
                open(StyleActivity.class);
                break;
            case R.id.btnWallpaper:
                open(WallpaperActivity.class);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == switch24) {
            sharedPref.setData(activity, sharedPref.hour24Format, isChecked ? "1" : "0");
        } else if (isChecked && !hasPin()) {
            toast(R.string.msg_no_pin);
            switchLock.setChecked(false);
        } else {
            sharedPref.setData(activity, sharedPref.activateLock, isChecked ? "1" : "0");
            Intent service = new Intent(activity, LockService.class);
            if (isChecked)
                startService(service);
            else
                stopService(service);
        }
    }

    private void savePin() {
        String pin = edtPin.getText().toString();
        String answer = edtAns.getText().toString();
        // The PIN must be exactly four digits; "123" and "12a4" are both rejected. The answer must
        // not be empty. On failure nothing is stored.
        if (!pin.matches("[0-9]{4}") || answer.isEmpty()) {
            toast(R.string.msg_pin_invalid);
            return;
        }
        sharedPref.setData(activity, sharedPref.pinLock, pin);
        sharedPref.setData(activity, sharedPref.securityQue, (String) spinQue.getSelectedItem());
        sharedPref.setData(activity, sharedPref.securityAns, answer);
        toast(R.string.msg_saved);
    }

    /**
     * Both picker screens require a saved PIN.
     */
    private void open(Class<? extends Activity> screen) {
        if (hasPin())
            startActivity(new Intent(activity, screen));
        else
            toast(R.string.msg_no_pin);
    }

    /**
     * getData answers "0" for a missing key, and a saved PIN always has 4 digits.
     */
    private boolean hasPin() {
        // A PIN of "0000" still counts as set, since only the exact text "0" means missing.
        return !sharedPref.getData(activity, sharedPref.pinLock).equals("0");
    }

    private void toast(int message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
