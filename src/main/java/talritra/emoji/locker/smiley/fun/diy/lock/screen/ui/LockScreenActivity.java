/*
 * Shows a full-screen lock as a system overlay window, with a two-page pager: page 0 holds PIN
 * entry and security-question recovery, and page 1 shows a styled clock and stored notifications.
 * onCreate reads the saved style and theme positions, adds the overlay, and then wires the pager,
 * a call-state listener and a notification receiver. A correct PIN clears stored notifications and
 * calls exitFromLock, which removes the overlay and then either reports to a style or wallpaper
 * screen or closes the task. A ringing call also closes the lock, and the call-state listener can
 * reopen it when the call ends.
 */
package talritra.emoji.locker.smiley.fun.diy.lock.screen.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import talritra.emoji.locker.smiley.fun.diy.lock.screen.R;
import talritra.emoji.locker.smiley.fun.diy.lock.screen.backgroundtask.NotificationService;
import talritra.emoji.locker.smiley.fun.diy.lock.screen.pinlock.PinEntryAuthenticationListener;
import talritra.emoji.locker.smiley.fun.diy.lock.screen.pinlock.PinView;
import talritra.emoji.locker.smiley.fun.diy.lock.screen.util.BlurringView;
import talritra.emoji.locker.smiley.fun.diy.lock.screen.util.Constants;
import talritra.emoji.locker.smiley.fun.diy.lock.screen.util.CustomPagerEnum;
import talritra.emoji.locker.smiley.fun.diy.lock.screen.util.CustomViewPager;
import talritra.emoji.locker.smiley.fun.diy.lock.screen.util.DBHelper;
import talritra.emoji.locker.smiley.fun.diy.lock.screen.util.DataBinder;
import talritra.emoji.locker.smiley.fun.diy.lock.screen.util.NotificationInfo;
import talritra.emoji.locker.smiley.fun.diy.lock.screen.util.StyleTextView;
import talritra.emoji.locker.smiley.fun.diy.lock.screen.util.sharedPref;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LockScreenActivity extends AppCompatActivity implements PinEntryAuthenticationListener {

    /**
     * Filled in exitFromLock from static fields of StyleActivity and WallpaperActivity, just
     * before they are called.
     */
    public StyleChangeListener styleChangeListener;
    public ThemeChangeListener themeChangeListener;
    ShimmerTextView shimmerText;
    EditText edtPass;
    RelativeLayout insideLayout;
    LinearLayout layoutPatternPass, layPassword, btnDone, layoutForgotPass, layoutLock;
    CustomViewPager viewPager;
    View layoutView;
    KenBurnsView kenBurnsView;
    CustomPagerAdapter customPagerAdapter;
    /**
     * stylePos and themePos index the lists from DataBinder.fetchStyle() and fetchTheme().
     * lockLayout is the layout resource of the chosen style, which is inflated into page 1.
     */
    int stylePos, themePos, lockLayout;
    TextView txtForgetPass, txtPass, edtQue;
    DBHelper db;
    InputMethodManager inputMethodManager;
    BlurringView blurView;
    WindowManager windowManager;
    ViewGroup viewGroup;
    WindowManager.LayoutParams params;
    Drawable icon;
    StyleTextView txtAMPM, txtDate, txtTime, txtDay, txtMonth;
    ImageView key1, key2, key3, key4, btnBack, pinDot;
    TableLayout tableLayout;
    PinView pinView;
    /**
     * Gives the anonymous listeners and receivers a Context, since inside them this refers to the
     * inner object.
     */
    Activity activity = this;
    TelephonyManager telephony;
    StateListener phoneStateListener;
    /**
     * One timer serves the whole activity, and each screenTwo call schedules a clock task on it.
     * Once onDestroy cancels it, no more tasks can be scheduled.
     */
    Timer timer = new Timer();

    /**
     * Never reset in this class, and only the exact value 3 shows the forgot-password link, so
     * later failures do not show it again.
     */
    int wrongPassCounter = 0;

    /**
     * Each entry's index equals its digit, so digitImages[d] ends up holding the keypad view for
     * digit d.
     */
    int[] digitIds = new int[]{R.id.txt0, R.id.txt1, R.id.txt2, R.id.txt3, R.id.txt4, R.id.txt5, R.id.txt6, R.id.txt7, R.id.txt8, R.id.txt9};
    ImageView[] digitImages = new ImageView[10];
    /**
     * Indices 0 to 9 are digit images that line up with PIN digits. Index 10 is the delete key and
     * 11 is the back key, and neither is used here.
     */
    int[] normal = new int[]{R.drawable.num_0, R.drawable.num_1, R.drawable.num_2, R.drawable.num_3, R.drawable.num_4, R.drawable.num_5, R.drawable.num_6, R.drawable.num_7, R.drawable.num_8, R.drawable.num_9, R.drawable.num_delete, R.drawable.num_back};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Settings are stored as strings, so a missing or non-numeric value makes parseInt throw.
        // These must be read before bindControls, whose pages use stylePos and lockLayout and
        // whose background uses themePos.
        stylePos = Integer.parseInt(sharedPref.getData(activity, sharedPref.styleLock));
        themePos = Integer.parseInt(sharedPref.getData(activity, sharedPref.themeLock));
        lockLayout = DataBinder.fetchStyle().get(stylePos).getLayout();

        // Must run before bindControls, because every view that bindControls looks up lives inside
        // the viewGroup inflated here.
        displayWindow();

        bindControls();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The clock, the notification receiver and the phone listener go with the lock. A lock
        // that a call closed keeps its listener, to relaunch when the call ends.
        timer.cancel();
        // The same SDK check as in bindControls, so the receiver removed here is the one that was
        // registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(onNotice);
        else
            unregisterReceiver(toastOrNotificationCatcherReceiver);
        if (!phoneStateListener.rang)
            telephony.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    private void displayWindow() {

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Inflated with no parent because the view is handed straight to the window manager, not
        // set as the activity's content.
        viewGroup = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_lockscreen, null);
        // A full-screen overlay window that dismisses the keyguard, shows over the lock and lays
        // out in the whole screen. The transparent format lets the layout's own background show
        // through.
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSPARENT);
        // This application-context manager replaces the one fetched above. exitFromLock removes
        // the view through this same field.
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // The activity's own window takes the same type and flags as the overlay.
        getWindow().setAttributes(params);
        windowManager.addView(viewGroup, params);
    }

    private void bindControls() {

        viewPager = viewGroup.findViewById(R.id.viewPager);
        kenBurnsView = viewGroup.findViewById(R.id.kenBurnsView);
        blurView = viewGroup.findViewById(R.id.blurView);
        // The blur draws over the Ken Burns background. The page listener below decides when it
        // shows.
        blurView.setBlurredView(kenBurnsView);

        customPagerAdapter = new CustomPagerAdapter(activity);
        viewPager.setAdapter(customPagerAdapter);
        // Opens on the clock page. The PIN page sits to its left, at index 0.
        viewPager.setCurrentItem(1);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        db = new DBHelper(getApplicationContext());
        kenBurnsView.setImageResource(DataBinder.fetchTheme().get(themePos).getImage());

        telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener = new StateListener();
        // Removed again in onDestroy, or by the idle case of StateListener when a call has closed
        // the lock.
        telephony.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // On KitKat and later, notification rows arrive as local broadcasts with action "Msg"
            // and extras package, title and text, handled by onNotice.
            LocalBroadcastManager.getInstance(this).registerReceiver(onNotice, new IntentFilter("Msg"));

        } else {

            // Below KitKat, NotificationService is started and two global actions are caught. Each
            // broadcast makes the receiver reload the whole list from the database.
            startService(new Intent(getApplicationContext(), NotificationService.class));

            IntentFilter mIntentFilter = new IntentFilter("com.mytest.accessibility.CATCH_NOTIFICATION");

            mIntentFilter.addAction("com.mytest.accessibility.CATCH_TOAST");

            registerReceiver(toastOrNotificationCatcherReceiver, mIntentFilter);

        }

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the left page of the pair on screen, so it stays 0 during any drag
                // between pages. For example, an offset of 0.4 gives position 0, which keeps the
                // blur visible. It becomes 1 only once page 1 fills the screen.
                if (position == 0) {
                    blurView.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    blurView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    /**
     * Implemented elsewhere and reached through StyleActivity.styleChangeListener in exitFromLock.
     */
    public interface StyleChangeListener {
        void onStyleChange();
    }

    @Override
    public void onPinCorrect() {
        // Stored notifications are cleared on unlock, so the next lock starts with an empty list.
        db.deleteNotification();
        exitFromLock();
    }

    @Override
    public void onPinWrong() {
        // For example, three wrong PINs take the counter 0→1→2→3, and only the third reveals
        // txtForgetPass.
        wrongPassCounter++;
        if (wrongPassCounter == 3)
            txtForgetPass.setVisibility(View.VISIBLE);
    }

    public interface ThemeChangeListener {
        void onThemeChange();
    }

    /**
     * Constants.FromActivity equal to 1 means the lock was opened from a settings screen. In that
     * case both static flags are reset to 0, the style callback runs if Constants.StyleActivity
     * was 1 and the theme callback runs otherwise, and only this activity finishes. Otherwise the
     * whole task is closed.
     */
    public void exitFromLock() {
        // Must come first, because the overlay was added through the window manager rather than as
        // activity content. Calling this after the view is already removed would throw, which is
        // why StateListener checks isShown first.
        windowManager.removeView(viewGroup);
        if (Constants.FromActivity == 1) {
            Constants.FromActivity = 0;
            if (Constants.StyleActivity == 1) {
                Constants.StyleActivity = 0;
                styleChangeListener = StyleActivity.styleChangeListener;
                styleChangeListener.onStyleChange();
            } else {
                themeChangeListener = WallpaperActivity.themeChangeListener;
                themeChangeListener.onThemeChange();
            }
            finish();
        } else {

            // finishAndRemoveTask exists only from Lollipop on. finishAffinity then runs on every
            // version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                finishAndRemoveTask();
            finishAffinity();
        }
    }

    /**
     * Inflates the chosen style layout into insideLayout, starts the shimmer hint, schedules the
     * clock refresh and adds one table row for each stored notification.
     */
    private void screenTwo(ViewGroup layout) {

        shimmerText = layout.findViewById(R.id.shimmerText);
        insideLayout = layout.findViewById(R.id.insideLayout);

        layoutView = getLayoutInflater().inflate(lockLayout, insideLayout, false);
        insideLayout.addView(layoutView);

        txtDate = layoutView.findViewById(R.id.txtDate);
        txtDay = layoutView.findViewById(R.id.txtDay);
        txtTime = layoutView.findViewById(R.id.txtTime);
        txtAMPM = layoutView.findViewById(R.id.txtAMPM);
        tableLayout = layoutView.findViewById(R.id.tab);

        // Only style 5's layout has txtMonth. For other styles it stays null, and the clock task
        // touches it only when stylePos is 5.
        if (stylePos == 5)
            txtMonth = layoutView.findViewById(R.id.txtMonth);

        Shimmer shimmer = new Shimmer();
        shimmer.setDirection(Shimmer.ANIMATION_DIRECTION_LTR);
        shimmer.setDuration(1000);
        shimmer.start(shimmerText);

        // TimerTask runs on the timer's background thread, so every view update is posted to the
        // UI thread.
        TimerTask t = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        SimpleDateFormat sdf;
                        Calendar c = Calendar.getInstance();

                        // hour24Format "0" means 12-hour time: 14:05 shows "02:05" with the AM/PM
                        // text "PM". Any other value shows "14:05" and blanks the AM/PM text.
                        if (sharedPref.getData(activity, sharedPref.hour24Format).equals("0")) {
                            sdf = new SimpleDateFormat("hh:mm");
                            txtAMPM.setText(new SimpleDateFormat("a").format(c.getTime()));
                        } else {
                            sdf = new SimpleDateFormat("HH:mm");
                            txtAMPM.setText("");
                        }

                        txtTime.setText(sdf.format(c.getTime()));
                        txtDay.setText(new SimpleDateFormat("EEEE").format(c.getTime()));

                        // The date format depends on the style. Style 5 puts the day number and
                        // month abbreviation in separate views. Styles 6 and 7 use dot-separated
                        // dates, with and without the year, and overwrite the full day name set
                        // above with its short form. All other styles show the full month name and
                        // day.
                        if (stylePos == 5) {
                            txtDate.setText(new SimpleDateFormat("dd").format(c.getTime()));
                            txtMonth.setText(new SimpleDateFormat("MMM").format(c.getTime()));
                        } else if (stylePos == 6) {
                            txtDate.setText(new SimpleDateFormat("MMM.dd.yyyy").format(c.getTime()));
                            txtDay.setText(new SimpleDateFormat("EEE").format(c.getTime()));
                        } else if (stylePos == 7) {
                            txtDate.setText(new SimpleDateFormat("MMM.dd").format(c.getTime()));
                            txtDay.setText(new SimpleDateFormat("EEE").format(c.getTime()));
                        } else {
                            txtDate.setText(new SimpleDateFormat("MMMM, dd").format(c.getTime()));
                        }

                    }
                });
            }
        };

        // The first run comes after 500 ms and then repeats every 500 ms, so a minute change
        // appears at most half a second late.
        timer.scheduleAtFixedRate(t, 500, 500);


        List<NotificationInfo> list = db.getNotificationData();

        PackageManager packageManager = getPackageManager();
        for (int i = 0; i < list.size(); i++) {
            try {
                // A package that is no longer installed throws NameNotFoundException, and the row
                // then falls back to the default activity icon.
                icon = packageManager.getApplicationIcon(list.get(i).getPacName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                icon = packageManager.getDefaultActivityIcon();
            }

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            TableRow trow = new TableRow(getApplicationContext());

            View view = inflater.inflate(R.layout.fragment_main, null);

            TextView txtTitle = view.findViewById(R.id.txtTitle);
            // The count comes first: a count of 3 with the title "Messages" reads "3 Messages".
            txtTitle.setText(list.get(i).getCount() + " " + list.get(i).getTitle());

            ImageView imgApp = view.findViewById(R.id.imgLiveo);
            imgApp.setImageDrawable(icon);

            trow.addView(view);


            tableLayout.addView(trow);
        }


    }

    /**
     * Wires the PIN page: pinView reports results to onPinCorrect and onPinWrong, and the
     * forgot-password form reveals the stored PIN after a correct security answer.
     */
    private void screenOne(ViewGroup layout) {

        pinDot = layout.findViewById(R.id.pinDot);
        key1 = layout.findViewById(R.id.key1);
        key2 = layout.findViewById(R.id.key2);
        key3 = layout.findViewById(R.id.key3);
        key4 = layout.findViewById(R.id.key4);

        btnDone = layout.findViewById(R.id.btnDone);
        layPassword = layout.findViewById(R.id.layPassword);
        layoutPatternPass = layout.findViewById(R.id.layoutPatternPass);
        layoutForgotPass = layout.findViewById(R.id.layoutForgotPass);
        layoutLock = layout.findViewById(R.id.layoutLock);
        btnBack = layout.findViewById(R.id.btnBack);

        edtQue = layout.findViewById(R.id.edtQue);
        txtPass = layout.findViewById(R.id.txtPass);
        edtPass = layout.findViewById(R.id.edtPass);
        txtForgetPass = layout.findViewById(R.id.txtForgetPass);
        pinView = layout.findViewById(R.id.pinView);

        pinView.setModeAuthenticate(this);

        for (int i = 0; i < digitIds.length; i++) {
            digitImages[i] = layout.findViewById(digitIds[i]);
        }

        edtQue.setText(sharedPref.getData(activity, sharedPref.securityQue));
        // Tapping the dot returns to the clock page.
        pinDot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the PIN and the answer are stored strings. The answer must match exactly,
                // since String.equals is case-sensitive and counts spaces.
                String currentPass = sharedPref.getData(activity, sharedPref.pinLock);
                if (edtPass.getText().toString().equals(sharedPref.getData(activity, sharedPref.securityAns))) {
                    // Only four slots, so the stored PIN must be exactly four decimal digits. A
                    // longer PIN overruns numKey. A non-digit gives Character.digit -1, which
                    // fails as a digitImages index. A shorter PIN leaves trailing slots at 0, so
                    // those keys show num_0.
                    int[] numKey = new int[4];
                    for (int i = 0; i < currentPass.length(); i++) {
                        int num = Character.digit(currentPass.charAt(i), 10);
                        numKey[i] = num;
                        // For example, PIN "2580" gives numKey {2,5,8,0}, makes keypad views 2, 5,
                        // 8 and 0 visible, and sets key1 to key4 to num_2, num_5, num_8 and num_0.
                        digitImages[num].setVisibility(View.VISIBLE);
                    }

                    key1.setImageResource(normal[numKey[0]]);
                    key2.setImageResource(normal[numKey[1]]);
                    key3.setImageResource(normal[numKey[2]]);
                    key4.setImageResource(normal[numKey[3]]);

                    // Reveals the row of key images that spell out the stored PIN.
                    layPassword.setVisibility(View.VISIBLE);
                    layoutPatternPass.setVisibility(View.VISIBLE);
                    edtPass.setText("");
                } else {
                    edtPass.setText("");
                }
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swiping was turned off when the recovery form opened, so it cannot be paged away
                // mid-entry, and is turned back on here.
                viewPager.setPagingEnabled(true);

                layoutForgotPass.setVisibility(View.GONE);
                layoutLock.setVisibility(View.VISIBLE);
                txtForgetPass.setVisibility(View.VISIBLE);
                dismissSoftKeyboard(inputMethodManager, edtPass);
            }
        });

        txtForgetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setPagingEnabled(false);
                layoutForgotPass.setVisibility(View.VISIBLE);
                layoutLock.setVisibility(View.GONE);
                txtForgetPass.setVisibility(View.GONE);
                showSoftKeyboard(inputMethodManager, edtPass);

            }

        });
    }


    /**
     * The field is made unfocusable, disabled and unclickable so it cannot take focus again and
     * reopen the keyboard. showSoftKeyboard reverses each of these flags.
     */
    public void dismissSoftKeyboard(InputMethodManager inputMethodManager, EditText addTxtEditText) {
        addTxtEditText.setFocusable(false);
        addTxtEditText.setEnabled(false);
        addTxtEditText.setFocusableInTouchMode(false);
        addTxtEditText.setClickable(false);
        inputMethodManager.hideSoftInputFromWindow(addTxtEditText.getWindowToken(), 0);
        addTxtEditText.clearFocus();
    }

    public void showSoftKeyboard(InputMethodManager inputMethodManager, EditText addTxtEditText) {
        addTxtEditText.setFocusable(true);
        addTxtEditText.setEnabled(true);
        addTxtEditText.setFocusableInTouchMode(true);
        addTxtEditText.setClickable(true);
        // This toggles the input method, so calling it while the keyboard is already up would hide
        // it.
        inputMethodManager.toggleSoftInputFromWindow(addTxtEditText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        addTxtEditText.requestFocus();
    }

    /**
     * The pages come from CustomPagerEnum, whose order gives each page's index and layout. Only
     * pages 0 and 1 get wired up.
     */
    public class CustomPagerAdapter extends PagerAdapter {

        private Context mContext;

        public CustomPagerAdapter(Context context) {
            mContext = context;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            // If the pager destroys and recreates a page, this runs again. For page 1, that
            // schedules a second clock task and reloads the notifications.
            CustomPagerEnum customPagerEnum = CustomPagerEnum.values()[position];
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // attachToRoot is false because the pager contract requires the page to be added by
            // hand on the next line.
            ViewGroup layout = (ViewGroup) inflater.inflate(customPagerEnum.getLayoutResId(), collection, false);
            collection.addView(layout);

            if (position == 0) {
                screenOne(layout);
            } else if (position == 1) {
                screenTwo(layout);
            }

            return layout;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }

        @Override
        public int getCount() {
            return CustomPagerEnum.values().length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so an identity check is enough.
            return view == object;
        }

    }

    private class StateListener extends PhoneStateListener {

        // Set once a call rings, so that only the idle state that ends a call relaunches the lock.
        boolean rang;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            // Only ringing and idle are handled. Answering a call changes nothing here.
            switch (state) {

                case TelephonyManager.CALL_STATE_RINGING:
                    rang = true;
                    // isShown is false once the overlay has been removed, which keeps exitFromLock
                    // from removing it a second time.
                    if (viewGroup.isShown()) {
                        exitFromLock();
                    }


                    break;

                case TelephonyManager.CALL_STATE_IDLE:
                    // When a call ends, the lock is relaunched only if the "activateLock" setting
                    // is "1". The idle state reported as soon as the listener is registered is not
                    // a call's end. A lock that the call closed stops listening here.
                    if (rang && sharedPref.getData(activity, sharedPref.activateLock).equals("1"))
                        startActivity(new Intent(getApplicationContext(), LockScreenActivity.class));
                    // onDestroy skips unregistering once rang is set, so a finished lock keeps
                    // listening until this point.
                    if (rang && isFinishing())
                        telephony.listen(this, PhoneStateListener.LISTEN_NONE);

                    break;

            }

        }

    }

    /**
     * Builds a row straight from the broadcast extras, without touching the database. A missing
     * extra is joined into the HTML as the text "null".
     */
    private BroadcastReceiver onNotice = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String pack = intent.getStringExtra("package");
            String title = intent.getStringExtra("title");
            String text = intent.getStringExtra("text");

            TableRow tr = new TableRow(getApplicationContext());
            tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

            TextView textview = new TextView(getApplicationContext());
            textview.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 1.0f));
            textview.setTextSize(20);
            textview.setTextColor(Color.parseColor("#0B0719"));
            // The package name goes on the first line, then the title in bold, followed by the
            // text.
            textview.setText(Html.fromHtml(pack + "<br><b>" + title + " : </b>" + text));
            tr.addView(textview);

            tableLayout.addView(tr);

        }
    };

    // Used below KitKat


    private final BroadcastReceiver toastOrNotificationCatcherReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Reads the full stored list each time, so each broadcast shows the database as it
            // stands.
            List<NotificationInfo> list = db.getNotificationData();

            // The whole stored list is shown again, in place of the rows already there.
            tableLayout.removeAllViews();
            PackageManager packageManager = getPackageManager();
            for (int i = 0; i < list.size(); i++) {
                try {
                    icon = packageManager.getApplicationIcon(list.get(i).getPacName());
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    icon = packageManager.getDefaultActivityIcon();
                }

                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                TableRow trow = new TableRow(getApplicationContext());

                View view = inflater.inflate(R.layout.fragment_main, null);

                TextView txtTitle = view.findViewById(R.id.txtTitle);
                // The row text is the count and title joined by a space, just as on page 1.
                txtTitle.setText(list.get(i).getCount() + " " + list.get(i).getTitle());

                ImageView imgApp = view.findViewById(R.id.imgLiveo);
                imgApp.setImageDrawable(icon);

                trow.addView(view);

                tableLayout.addView(trow);
            }
        }
    };


}
