/*
 * Supplies the wallpaper thumbnails in DataBinder's order, so a grid position is the wallpaper
 * index stored in themeLock. On create it puts itself in the static themeChangeListener. A tap
 * stores the position and opens the lock screen as a preview. onThemeChange only shows a toast.
 */
package talritra.emoji.locker.smiley.fun.diy.lock.screen.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import talritra.emoji.locker.smiley.fun.diy.lock.screen.R;
import talritra.emoji.locker.smiley.fun.diy.lock.screen.model.Theme;
import talritra.emoji.locker.smiley.fun.diy.lock.screen.util.DataBinder;
import talritra.emoji.locker.smiley.fun.diy.lock.screen.util.sharedPref;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the wallpapers; a tap stores the wallpaper and previews it on the lock screen.
 */
public class WallpaperActivity extends ThumbsActivity implements LockScreenActivity.ThemeChangeListener {

    /**
     * Holds the most recently created instance. Nothing here clears it.
     */
    public static LockScreenActivity.ThemeChangeListener themeChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeChangeListener = this;
    }

    @Override
    List<Integer> thumbs() {
        List<Integer> thumbs = new ArrayList<>();
        for (Theme theme : DataBinder.fetchTheme())
            thumbs.add(theme.getThumb());
        return thumbs;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // For example, the fourth thumbnail stores "3", which the lock screen test shows as
        // theme_4.
        sharedPref.setData(activity, sharedPref.themeLock, String.valueOf(position));
        preview();
    }

    @Override
    public void onThemeChange() {
        Toast.makeText(activity, R.string.msg_theme_applied, Toast.LENGTH_SHORT).show();
    }
}
