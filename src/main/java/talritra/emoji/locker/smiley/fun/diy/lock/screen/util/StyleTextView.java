/*
 * Adds nothing to TextView. Its two-argument constructor is the one Android uses when inflating
 * the view from XML.
 */
package talritra.emoji.locker.smiley.fun.diy.lock.screen.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view of the clock in the style layouts.
 */
public class StyleTextView extends TextView {

    public StyleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
