/*
 * Values are set once in the constructor and there are no setters. id has no getter, so only thumb
 * and layout are ever read; StyleActivity reads the thumb for its grid.
 */
package talritra.emoji.locker.smiley.fun.diy.lock.screen.model;

/**
 * One entry of DataBinder's list: its position, its thumbnail drawable and the resource that the
 * lock screen shows for it.
 */
public class Style {

    private int id;
    private int thumb;
    private int layout;

    public Style(int id, int thumb, int layout) {
        this.id = id;
        this.thumb = thumb;
        this.layout = layout;
    }

    public int getThumb() {
        return thumb;
    }

    public int getLayout() {
        return layout;
    }
}
