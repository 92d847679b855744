package talritra.emoji.locker.smiley.fun.diy.lock.screen.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Shows one thumbnail drawable per grid cell, for the style and wallpaper screens.
 */
public class ThumbAdapter extends BaseAdapter {

    private Context mContext;
    private int[] thumbs;

    public ThumbAdapter(Context context, int[] thumbs) {
        mContext = context;
        this.thumbs = thumbs;
    }

    @Override
    public int getCount() {
        return thumbs.length;
    }

    @Override
    public Object getItem(int position) {
        return thumbs[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = convertView == null ? new ImageView(mContext) : (ImageView) convertView;
        image.setImageResource(thumbs[position]);
        return image;
    }
}
