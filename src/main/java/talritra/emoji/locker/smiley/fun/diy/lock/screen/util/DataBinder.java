/*
 * Builds the fixed catalogs the app offers: lock screen styles, background themes and security
 * questions. Each call returns a new list built from scratch, so callers may change it freely.
 */
package talritra.emoji.locker.smiley.fun.diy.lock.screen.util;

import talritra.emoji.locker.smiley.fun.diy.lock.screen.R;
import talritra.emoji.locker.smiley.fun.diy.lock.screen.model.Style;
import talritra.emoji.locker.smiley.fun.diy.lock.screen.model.Theme;

import java.util.ArrayList;

public class DataBinder {

    /**
     * Eight styles; each id equals its list position, 0 to 7, and pairs a thumbnail drawable with
     * the layout that style uses.
     */
    public static ArrayList<Style> fetchStyle(){

        ArrayList<Style> list = new ArrayList<>();
        list.add(new Style(0, R.drawable.style_thumb_1, R.layout.style_layout_1));
        list.add(new Style(1, R.drawable.style_thumb_2, R.layout.style_layout_2));
        list.add(new Style(2, R.drawable.style_thumb_3, R.layout.style_layout_3));
        list.add(new Style(3, R.drawable.style_thumb_4, R.layout.style_layout_4));
        list.add(new Style(4, R.drawable.style_thumb_5, R.layout.style_layout_5));
        list.add(new Style(5, R.drawable.style_thumb_6, R.layout.style_layout_6));
        list.add(new Style(6, R.drawable.style_thumb_7, R.layout.style_layout_7));
        list.add(new Style(7, R.drawable.style_thumb_8, R.layout.style_layout_8));

        return list;
    }


    /**
     * Fourteen themes; each id equals its position, 0 to 13, pairing a thumbnail with the full
     * background drawable, so list.get(id) returns the theme with that id.
     */
    public static ArrayList<Theme> fetchTheme(){

        ArrayList<Theme> list = new ArrayList<>();
        list.add(new Theme(0, R.drawable.theme_thumb_1, R.drawable.theme_1));
        list.add(new Theme(1, R.drawable.theme_thumb_2, R.drawable.theme_2));
        list.add(new Theme(2, R.drawable.theme_thumb_3, R.drawable.theme_3));
        list.add(new Theme(3, R.drawable.theme_thumb_4, R.drawable.theme_4));
        list.add(new Theme(4, R.drawable.theme_thumb_5, R.drawable.theme_5));
        list.add(new Theme(5, R.drawable.theme_thumb_6, R.drawable.theme_6));
        list.add(new Theme(6, R.drawable.theme_thumb_7, R.drawable.theme_7));
        list.add(new Theme(7, R.drawable.theme_thumb_8, R.drawable.theme_8));
        list.add(new Theme(8, R.drawable.theme_thumb_9, R.drawable.theme_9));
        list.add(new Theme(9, R.drawable.theme_thumb_10, R.drawable.theme_10));
        list.add(new Theme(10, R.drawable.theme_thumb_11, R.drawable.theme_11));
        list.add(new Theme(11, R.drawable.theme_thumb_12, R.drawable.theme_12));
        list.add(new Theme(12, R.drawable.theme_thumb_13, R.drawable.theme_13));
        list.add(new Theme(13, R.drawable.theme_thumb_14, R.drawable.theme_14));

        return list;
    }

    /**
     * Five security questions in a fixed order; a question saved by position depends on this order
     * staying the same.
     */
    public static ArrayList<String> fetchQue(){

        ArrayList<String> list = new ArrayList<>();
        list.add("What was your childhood nickname?");
        list.add("What is your favorite color?");
        list.add("In which city were you born?");
        list.add("What is your dream job?");
        list.add("What is your favorite movie?");

        return list;
    }
}
