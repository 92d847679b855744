/*
 * Walks from the set-up screen's style and wallpaper buttons through the thumbnail chooser to the
 * lock-screen preview, and back out by unlocking. choose first checks that the button does nothing
 * but toast while no pin is stored, then stores "1234", opens the chooser from the started intent
 * and taps a thumbnail. The static fields in Constants carry the preview state: FromActivity is 1
 * while the preview is open and 0 after unlock, and StyleActivity does the same on the style path.
 */
package talritra.emoji.locker.smiley.fun.diy.lock.screen.ui;

import android.app.Application;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import talritra.emoji.locker.smiley.fun.diy.lock.screen.R;
import talritra.emoji.locker.smiley.fun.diy.lock.screen.util.Constants;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static talritra.emoji.locker.smiley.fun.diy.lock.screen.util.sharedPref.*;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    final Application app = RuntimeEnvironment.getApplication();

    /** From the set-up screen's button, taps thumbnail 2 and returns the preview that it opens. */
    LockScreenActivity choose(int button, Class<? extends ThumbsActivity> screen, int thumbs, int firstThumb) {
        MainActivity main = MainActivityTest.open(null);
        main.findViewById(button).performClick();
        assertEquals(app.getString(R.string.msg_no_pin), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        setData(app, pinLock, "1234");
        main.findViewById(button).performClick();
        // The chooser is built from the intent MainActivity started, so any extras the button sets
        // reach it unchanged.
        ThumbsActivity chooser = Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
        GridView grid = chooser.findViewById(R.id.gridThumbs);
        assertEquals(thumbs, grid.getCount());
        // thumbs and firstThumb fix each grid: 8 styles starting at style_thumb_1, or 14
        // wallpapers starting at theme_thumb_1.
        assertEquals(firstThumb, LockScreenActivityTest.resId((ImageView) grid.getChildAt(0)));

        // Position 2 is the third thumbnail; the tests expect it to store "2" and, for wallpapers,
        // to show theme_3 in the preview.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals(1, Constants.FromActivity);
        // The preview is built from the intent the chooser started, not from MainActivity's.
        return Robolectric.buildActivity(LockScreenActivity.class, shadowOf(chooser).getNextStartedActivity()).setup().get();
    }

    void unlock(LockScreenActivity preview) {
        // "1234" is the pin stored in choose, so entering it must finish the preview and reset
        // FromActivity to 0.
        LockScreenActivityTest.press(preview.pinView, "1", "2", "3", "4");
        preview.db.close();
        assertTrue(preview.isFinishing());
        assertEquals(0, Constants.FromActivity);
    }

    @Test
    public void chosenStyleIsStoredPreviewedAndReportedAfterUnlock() {
        LockScreenActivity preview = choose(R.id.btnStyle, StyleActivity.class, 8, R.drawable.style_thumb_1);
        assertEquals("2", getData(app, styleLock));
        assertEquals(1, Constants.StyleActivity);

        unlock(preview);
        // The applied toast is checked only after unlock, so it must appear when the preview
        // closes.
        assertEquals(app.getString(R.string.msg_style_applied), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Constants.StyleActivity);
    }

    @Test
    public void chosenWallpaperIsStoredPreviewedAndReportedAfterUnlock() {
        LockScreenActivity preview = choose(R.id.btnWallpaper, WallpaperActivity.class, 14, R.drawable.theme_thumb_1);
        assertEquals("2", getData(app, themeLock));
        assertEquals(R.drawable.theme_3, LockScreenActivityTest.resId(preview.kenBurnsView));

        unlock(preview);
        assertEquals(app.getString(R.string.msg_theme_applied), ShadowToast.getTextOfLatestToast());
    }
}
