/*
 * Builds its keypad in code: a dots text view, then rows of three buttons. Every key goes to
 * onClick. onClick edits the entered buffer and, on the fourth digit, compares the buffer with the
 * stored pinLock, clears it and calls the listener set by setModeAuthenticate. It then redraws the
 * dots. The listener must be set before a fourth digit can be entered.
 */
package talritra.emoji.locker.smiley.fun.diy.lock.screen.pinlock;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import talritra.emoji.locker.smiley.fun.diy.lock.screen.R;
import talritra.emoji.locker.smiley.fun.diy.lock.screen.util.sharedPref;

/**
 * PIN keypad: a row of dots that shows how many digits are entered, the digits 1-9, delete and 0.
 * The 4th digit checks the entry against the stored "pinLock" and tells the listener.
 */
public class PinView extends LinearLayout implements View.OnClickListener {

    private static final int PIN_LENGTH = 4;

    private final StringBuilder entered = new StringBuilder();
    private final TextView dots;
    private PinEntryAuthenticationListener listener;

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        dots = new TextView(context);
        dots.setTextColor(Color.WHITE);
        dots.setTextSize(28);
        addView(dots);

        // The null at index 9 is the delete key. Because a new row starts at every index divisible
        // by 3, the rows are 1-2-3, 4-5-6, 7-8-9 and delete-0, so 0 sits in the second column.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", null, "0"};
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            // i is 0 on the first pass, so a row always exists before the first key is added to
            // it.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            Button key = new Button(context);
            // Digit keys carry their digit as the tag; the delete key has none.
            key.setTag(keys[i]);
            key.setText(keys[i] == null ? context.getString(R.string.delete) : keys[i]);
            key.setOnClickListener(this);
            row.addView(key);
        }
        showDots();
    }

    public void setModeAuthenticate(PinEntryAuthenticationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the delete key has no tag.
        String digit = (String) v.getTag();
        if (digit == null) {
            // Delete on an empty entry does nothing.
            if (entered.length() > 0)
                entered.setLength(entered.length() - 1);
        } else {
            entered.append(digit);
            if (entered.length() == PIN_LENGTH) {
                // Compares the whole string. getData answers "0" for a missing key, so with no
                // stored PIN every 4-digit entry is wrong.
                boolean correct = entered.toString().equals(sharedPref.getData(getContext(), sharedPref.pinLock));
                // The entry is cleared before the callback, so each new key after a full entry
                // starts fresh. For example, a wrong "1235" leaves the next digit as the only one
                // entered.
                entered.setLength(0);
                if (correct)
                    listener.onPinCorrect();
                else
                    listener.onPinWrong();
            }
        }
        showDots();
    }

    private void showDots() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < PIN_LENGTH; i++)
            text.append(i < entered.length() ? '\u25CF' : '\u25CB');
        dots.setText(text);
    }
}
