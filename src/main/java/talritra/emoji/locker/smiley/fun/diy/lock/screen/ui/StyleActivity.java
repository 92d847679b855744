/*
 * Supplies the style thumbnails to ThumbsActivity's grid in DataBinder's order, so a grid position
 * is the style index stored in styleLock. On create it puts itself in the static
 * styleChangeListener. A tap stores the position, sets Constants.StyleActivity to 1 and opens the
 * lock screen as a preview. onStyleChange only shows a toast.
 */
package talritra.emoji.locker.smiley.fun.diy.lock.screen.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import talritra.emoji.locker.smiley.fun.diy.lock.screen.R;
import talritra.emoji.locker.smiley.fun.diy.lock.screen.model.Style;
import talritra.emoji.locker.smiley.fun.diy.lock.screen.util.Constants;
import talritra.emoji.locker.smiley.fun.diy.lock.screen.util.DataBinder;
import talritra.emoji.locker.smiley.fun.diy.lock.screen.util.sharedPref;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the lock styles; a tap stores the style and previews it on the lock screen.
 */
public class StyleActivity extends ThumbsActivity implements LockScreenActivity.StyleChangeListener {

    /**
     * Holds the most recently created instance. Nothing here clears it.
     */
    public static LockScreenActivity.StyleChangeListener styleChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        styleChangeListener = this;
    }

    @Override
    List<Integer> thumbs() {
        List<Integer> thumbs = new ArrayList<>();
        for (Style style : DataBinder.fetchStyle())
            thumbs.add(style.getThumb());
        return thumbs;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is stored as decimal text; a tap on the sixth thumbnail stores "5".
        sharedPref.setData(activity, sharedPref.styleLock, String.valueOf(position));
        // Set before preview(), so the flag is already 1 when the lock screen starts.
        Constants.StyleActivity = 1;
        preview();
    }

    @Override
    public void onStyleChange() {
        Toast.makeText(activity, R.string.msg_style_applied, Toast.LENGTH_SHORT).show();
    }
}
