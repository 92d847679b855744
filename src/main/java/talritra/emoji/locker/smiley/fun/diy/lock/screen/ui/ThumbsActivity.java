/*
 * Base class for the style and wallpaper pickers. onCreate shows a grid of drawable ids taken from
 * the subclass's thumbs(), and clicks go to the subclass's onItemClick. A subclass stores the
 * choice and then calls preview().
 */
package talritra.emoji.locker.smiley.fun.diy.lock.screen.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import talritra.emoji.locker.smiley.fun.diy.lock.screen.R;
import talritra.emoji.locker.smiley.fun.diy.lock.screen.util.Constants;

import java.util.List;

/**
 * A grid of thumbnails to choose from (lock styles or wallpapers); a choice is previewed on the
 * lock screen.
 */
public abstract class ThumbsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    Activity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thumbs);

        GridView gridThumbs = findViewById(R.id.gridThumbs);
        // The layout id 0 is never used, because getView builds each ImageView itself.
        gridThumbs.setAdapter(new ArrayAdapter<Integer>(activity, 0, thumbs()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled views always come from this adapter, so they are always ImageViews made
                // here.
                ImageView image = convertView == null ? new ImageView(activity) : (ImageView) convertView;
                image.setImageResource(getItem(position));
                return image;
            }
        });
        gridThumbs.setOnItemClickListener(this);
    }

    /**
     * Called from this onCreate, which runs before the rest of a subclass's onCreate. It must not
     * depend on fields that the subclass sets after super.onCreate.
     */
    abstract List<Integer> thumbs();

    /**
     * Opens the lock screen as a preview; on unlock it calls back the screen that opened it.
     */
    void preview() {
        // The flag is set before the lock screen starts, so it is already 1 when that screen
        // starts.
        Constants.FromActivity = 1;
        startActivity(new Intent(activity, LockScreenActivity.class));
    }
}
